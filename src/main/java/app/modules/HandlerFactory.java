/*
 * Supplies an Android Handler built from the Looper that its provider yields. get() reads the
 * Looper provider on each call, and provideHandler passes it, with the held AndroidModule, to that
 * module's provideHandler. A null Handler throws a NullPointerException.
 */
package app.modules;

import android.os.Handler;
import android.os.Looper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HandlerFactory implements Factory<Handler> {
  private final AndroidModule module;

  private final Provider<Looper> looperProvider;

  public HandlerFactory(AndroidModule module,
      Provider<Looper> looperProvider) {
    this.module = module;
    this.looperProvider = looperProvider;
  }

  @Override
  public Handler get() {
    return provideHandler(module, looperProvider.get());
  }

  public static HandlerFactory create(AndroidModule module,
      Provider<Looper> looperProvider) {
    return new HandlerFactory(module, looperProvider);
  }

  public static Handler provideHandler(AndroidModule instance, Looper looper) {
    return Preconditions.checkNotNull(instance.provideHandler(looper));
  }
}
