/*
 * Dagger factory that builds an AdPlaybackController2 from an event emitter, the player config, a
 * view group holder, an ad event consumer, a tracker and a component provider factory. get() reads
 * all six raw providers on each call, casts them by position and passes them to newInstance().
 * Here, create() wraps the providers in a new factory and newInstance() builds the controller, so
 * the two names play other roles than in the sibling factories.
 */
package ads2;

import app.events.EventEmitter3;
import player.factory.ComponentProvider;
import ads.tracking.AdEventConsumer;
import ad.tracking.AdTracker;

import com.bitmovin.player.api.PlayerConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdSessionProvider implements Factory<AdPlaybackController2> {
  private final Provider sessionProvider;

  private final Provider configProvider;

  private final Provider playerProvider;

  private final Provider networkProvider;

  private final Provider analyticsProvider;

  private final Provider loaderProvider;

  public AdSessionProvider(
      Provider sessionProvider,
      Provider configProvider,
      Provider playerProvider,
      Provider networkProvider,
      Provider analyticsProvider,
      Provider loaderProvider) {
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
    this.playerProvider = playerProvider;
    this.networkProvider = networkProvider;
    this.analyticsProvider = analyticsProvider;
    this.loaderProvider = loaderProvider;
  }

  @Override
  public AdPlaybackController2 get() {
    // Field names do not match the cast types, for example networkProvider yields an
    // AdEventConsumer; the order of the casts is what must line up with newInstance().
    return newInstance(
        (EventEmitter3) sessionProvider.get(),
        (PlayerConfig) configProvider.get(),
        (AdViewGroupHolder) playerProvider.get(),
        (AdEventConsumer) networkProvider.get(),
        (AdTracker) analyticsProvider.get(),
        (ComponentProvider.ComponentProviderFactory) loaderProvider.get());
  }

  /**
   * Builds the factory from providers and does no work beyond storing them.
   */
  public static AdSessionProvider create(
      Provider sessionProvider,
      Provider configProvider,
      Provider playerProvider,
      Provider networkProvider,
      Provider analyticsProvider,
      Provider loaderProvider) {
    return new AdSessionProvider(
        sessionProvider,
        configProvider,
        playerProvider,
        networkProvider,
        analyticsProvider,
        loaderProvider);
  }

  /**
   * Builds the controller from ready instances for callers outside Dagger; the arguments keep the
   * constructor's order.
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
