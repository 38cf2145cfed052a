/*
 * Dagger-style factory for ViewingDirectionController that resolves a Context and an EventEmitter3
 * from two providers on each get().
 */
package app.vr2;

import android.content.Context;

import app.events.EventEmitter3;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewingDirectionControllerFactory implements Factory {
  private final Provider contextProvider;

  private final Provider playerConfigProvider;

  public ViewingDirectionControllerFactory(Provider contextProvider,
      Provider playerConfigProvider) {
    this.contextProvider = contextProvider;
    this.playerConfigProvider = playerConfigProvider;
  }

  public static ViewingDirectionController create(Context contextProvider,
      EventEmitter3 playerConfigProvider) {
    return new ViewingDirectionController(contextProvider, playerConfigProvider);
  }

  public static ViewingDirectionControllerFactory of(Provider contextProvider,
      Provider playerConfigProvider) {
    return new ViewingDirectionControllerFactory(contextProvider, playerConfigProvider);
  }

  @Override
  public ViewingDirectionController get() {
    // Builds a new controller, with its own config load and gyroscope setup, on every call;
    // playerConfigProvider must supply an EventEmitter3 or the cast fails.
    return create((Context) contextProvider.get(), (EventEmitter3) playerConfigProvider.get());
  }
}
