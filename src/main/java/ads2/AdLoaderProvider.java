/*
 * Dagger factory that builds an ads2.AdSourceFactory from an event emitter, an AdsComponent, an
 * ad.playback.AdSourceFactory and a playback listener. get() reads each raw provider once per
 * call, casts the values and passes them by position to create(). The order of the four providers
 * must match the order of create()'s parameters, since nothing but the casts checks it.
 */
package ads2;

import app.events.EventEmitter3;
import ads.AdsComponent;
import ima.AdsPlaybackListener;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdLoaderProvider implements Factory<AdSourceFactory> {
  private final Provider loaderSourceProvider;

  private final Provider networkProvider;

  private final Provider timerProvider;

  private final Provider analyticsProvider;

  public AdLoaderProvider(
      Provider loaderSourceProvider,
      Provider networkProvider,
      Provider timerProvider,
      Provider analyticsProvider) {
    this.loaderSourceProvider = loaderSourceProvider;
    this.networkProvider = networkProvider;
    this.timerProvider = timerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AdSourceFactory get() {
    // The third provider yields ad.playback.AdSourceFactory, a different type from the
    // ads2.AdSourceFactory built here; the qualified name keeps the two apart.
    return create(
        (EventEmitter3) loaderSourceProvider.get(),
        (AdsComponent) networkProvider.get(),
        (ad.playback.AdSourceFactory) timerProvider.get(),
        (AdsPlaybackListener) analyticsProvider.get());
  }

  public static AdLoaderProvider of(
      Provider loaderSourceProvider,
      Provider networkProvider,
      Provider timerProvider,
      Provider analyticsProvider) {
    return new AdLoaderProvider(
        loaderSourceProvider, networkProvider, timerProvider, analyticsProvider);
  }

  /**
   * Takes ready instances, so callers outside Dagger can build the loader without providers.
   */
  public static AdSourceFactory create(
      EventEmitter3 loaderEventEmitter,
      AdsComponent adNetwork,
      ad.playback.AdSourceFactory intervalTimer,
      AdsPlaybackListener adAnalytics) {
    return new AdSourceFactory(loaderEventEmitter, adNetwork, intervalTimer, adAnalytics);
  }
}
