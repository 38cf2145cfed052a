package ads2;

import app.events.EventEmitter3;
import player.factory.ComponentProvider;
import ads.tracking.AdEventConsumer;
import ad.tracking.AdTracker;

import com.bitmovin.player.api.PlayerConfig;

import sl.b_2;
import tl.a_2;

/**
 * Each get() builds a new AdPlaybackController2 from the six providers' current values.
 */
public final class AdSessionProvider implements b_2 {
  private final a_2 sessionProvider;

  private final a_2 configProvider;

  private final a_2 playerProvider;

  private final a_2 networkProvider;

  private final a_2 analyticsProvider;

  private final a_2 loaderProvider;

  public AdSessionProvider(
      a_2 sessionProvider,
      a_2 configProvider,
      a_2 playerProvider,
      a_2 networkProvider,
      a_2 analyticsProvider,
      a_2 loaderProvider) {
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
    this.playerProvider = playerProvider;
    this.networkProvider = networkProvider;
    this.analyticsProvider = analyticsProvider;
    this.loaderProvider = loaderProvider;
  }

  /**
   * The casts must match what each provider supplies, or ClassCastException is thrown. The
   * argument order here follows the constructor, not the field names.
   */
  @Override
  public AdPlaybackController2 get() {
    return newInstance(
        (EventEmitter3) sessionProvider.get(),
        (PlayerConfig) configProvider.get(),
        (AdViewGroupHolder) playerProvider.get(),
        (AdEventConsumer) networkProvider.get(),
        (AdTracker) analyticsProvider.get(),
        (ComponentProvider.ComponentProviderFactory) loaderProvider.get());
  }

  /**
   * Static factory; it only wraps the providers and does not call them yet.
   */
  public static AdSessionProvider create(
      a_2 sessionProvider,
      a_2 configProvider,
      a_2 playerProvider,
      a_2 networkProvider,
      a_2 analyticsProvider,
      a_2 loaderProvider) {
    return new AdSessionProvider(
        sessionProvider,
        configProvider,
        playerProvider,
        networkProvider,
        analyticsProvider,
        loaderProvider);
  }

  /**
   * Builds the controller directly from resolved dependencies, without providers.
   */
  public static AdPlaybackController2 newInstance(
      EventEmitter3 sessionEventEmitter,
      PlayerConfig playerConfig,
      AdViewGroupHolder adViewGroupHolder,
      AdEventConsumer adEventConsumer,
      AdTracker adTracker,
      ComponentProvider.ComponentProviderFactory componentProviderFactory) {
    return new AdPlaybackController2(sessionEventEmitter, playerConfig, adViewGroupHolder,
        adEventConsumer, adTracker, componentProviderFactory);
  }
}
