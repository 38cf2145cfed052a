/*
 * Builds a PlayerAdTracker from the AdAwarePlayer, an AdEventConsumer and an AdViewGroupHolder
 * through AdModule.Companion.createPlayerAdTracker. get() resolves the three providers in argument
 * order, and provideResult throws a NullPointerException if the tracker is null.
 */
package app.modules;

import ads.tracking.AdEventConsumer;
import ads.tracking.PlayerAdTracker;
import ads2.AdViewGroupHolder;
import app.player.AdAwarePlayer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlayerAdTrackerFactory implements Factory<PlayerAdTracker> {
  private final Provider<AdAwarePlayer> firstProvider;

  private final Provider<AdEventConsumer> secondProvider;

  /**
   * Whether this holder is constructed or null depends on which module supplies AdViewGroupHolder:
   * AdViewModule builds one, while NullAdViewModule returns null.
   */
  private final Provider<AdViewGroupHolder> thirdProvider;

  public PlayerAdTrackerFactory(Provider<AdAwarePlayer> firstProvider,
      Provider<AdEventConsumer> secondProvider, Provider<AdViewGroupHolder> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public PlayerAdTracker get() {
    return provideResult(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static PlayerAdTrackerFactory create(Provider<AdAwarePlayer> firstProvider,
      Provider<AdEventConsumer> secondProvider, Provider<AdViewGroupHolder> thirdProvider) {
    return new PlayerAdTrackerFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static PlayerAdTracker provideResult(AdAwarePlayer player, AdEventConsumer eventConsumer,
      AdViewGroupHolder viewGroupHolder) {
    return Preconditions.checkNotNull(AdModule.Companion.createPlayerAdTracker(player, eventConsumer, viewGroupHolder));
  }
}
