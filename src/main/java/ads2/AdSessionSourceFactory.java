/*
 * Dagger factory that builds an AdPlaybackTracker from one EventEmitter3. get() casts the raw
 * provider's value on each call, of() wraps the constructor, and create() takes a ready emitter.
 */
package ads2;

import app.events.EventEmitter3;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdSessionSourceFactory implements Factory<AdPlaybackTracker> {
  private final Provider sourceProvider;

  public AdSessionSourceFactory(Provider sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public AdPlaybackTracker get() {
    return create((EventEmitter3) sourceProvider.get());
  }

  public static AdSessionSourceFactory of(Provider sourceProvider) {
    return new AdSessionSourceFactory(sourceProvider);
  }

  public static AdPlaybackTracker create(EventEmitter3 source) {
    return new AdPlaybackTracker(source);
  }
}
