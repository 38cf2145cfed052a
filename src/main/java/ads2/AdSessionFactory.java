/*
 * Dagger factory that builds an AdErrorForwarder from one EventEmitter3. get() casts the raw
 * provider's value on each call; of() wraps the constructor, and create() accepts a ready emitter.
 */
package ads2;

import app.events.EventEmitter3;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdSessionFactory implements Factory<AdErrorForwarder> {
  private final Provider sourceProvider;

  public AdSessionFactory(Provider sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public AdErrorForwarder get() {
    return create((EventEmitter3) sourceProvider.get());
  }

  public static AdSessionFactory of(Provider sourceProvider) {
    return new AdSessionFactory(sourceProvider);
  }

  public static AdErrorForwarder create(EventEmitter3 source) {
    return new AdErrorForwarder(source);
  }
}
