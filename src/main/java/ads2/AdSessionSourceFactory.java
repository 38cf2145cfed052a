package ads2;

import app.events.EventEmitter3;

import sl.b_2;
import tl.a_2;

/**
 * Each get() builds a new AdPlaybackTracker from the provider's current value.
 */
public final class AdSessionSourceFactory implements b_2 {
  private final a_2 sourceProvider;

  public AdSessionSourceFactory(a_2 sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public AdPlaybackTracker get() {
    return create((EventEmitter3) sourceProvider.get());
  }

  public static AdSessionSourceFactory of(a_2 sourceProvider) {
    return new AdSessionSourceFactory(sourceProvider);
  }

  /**
   * Builds the tracker directly from an emitter, without a provider.
   */
  public static AdPlaybackTracker create(EventEmitter3 source) {
    return new AdPlaybackTracker(source);
  }
}
