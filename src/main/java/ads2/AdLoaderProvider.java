package ads2;

import app.events.EventEmitter3;
import ad.playback.AdPlaybackComponent;
import ads.AdsComponent;
import ima.AdsPlaybackListener;

import sl.b_2;
import tl.a_2;

/**
 * Each get() builds a new AdSourceFactory from the four providers.
 */
public final class AdLoaderProvider implements b_2 {
  private final a_2 loaderSourceProvider;

  private final a_2 networkProvider;

  private final a_2 timerProvider;

  private final a_2 analyticsProvider;

  public AdLoaderProvider(
      a_2 loaderSourceProvider,
      a_2 networkProvider,
      a_2 timerProvider,
      a_2 analyticsProvider) {
    this.loaderSourceProvider = loaderSourceProvider;
    this.networkProvider = networkProvider;
    this.timerProvider = timerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * The cast types must match each provider's value, or ClassCastException is thrown. The names do
   * not reflect the cast types, so keep this order aligned with the constructor.
   */
  @Override
  public AdSourceFactory get() {
    return create(
        (EventEmitter3) loaderSourceProvider.get(),
        (AdsComponent) networkProvider.get(),
        (AdPlaybackComponent) timerProvider.get(),
        (AdsPlaybackListener) analyticsProvider.get());
  }

  public static AdLoaderProvider of(
      a_2 loaderSourceProvider,
      a_2 networkProvider,
      a_2 timerProvider,
      a_2 analyticsProvider) {
    return new AdLoaderProvider(
        loaderSourceProvider, networkProvider, timerProvider, analyticsProvider);
  }

  /**
   * Builds the factory directly from resolved dependencies.
   */
  public static AdSourceFactory create(
      EventEmitter3 loaderEventEmitter,
      AdsComponent adNetwork,
      AdPlaybackComponent intervalTimer,
      AdsPlaybackListener adAnalytics) {
    return new AdSourceFactory(loaderEventEmitter, adNetwork, intervalTimer, adAnalytics);
  }
}
