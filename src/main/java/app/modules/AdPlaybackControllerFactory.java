/*
 * Produces an AdPlaybackController from the AdAwarePlayer, the EventEmitter3 and the
 * AdBreakManager. get() reads the three providers and forwards the values to the static
 * provideResult, which other code can also call with ready instances. provideResult delegates to
 * AdModule.Companion.createAdPlaybackController.
 */
package app.modules;

import ads2.AdPlaybackController;
import app.events.EventEmitter3;
import app.player.AdAwarePlayer;
import ads2.AdBreakManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AdPlaybackControllerFactory implements Factory<AdPlaybackController> {
  private final Provider<AdAwarePlayer> firstProvider;

  private final Provider<EventEmitter3> secondProvider;

  private final Provider<AdBreakManager> thirdProvider;

  public AdPlaybackControllerFactory(Provider<AdAwarePlayer> firstProvider,
      Provider<EventEmitter3> secondProvider, Provider<AdBreakManager> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public AdPlaybackController get() {
    return provideResult(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  /**
   * Only stores the providers and resolves none of them, so creating the factory builds nothing.
   */
  public static AdPlaybackControllerFactory create(Provider<AdAwarePlayer> firstProvider,
      Provider<EventEmitter3> secondProvider, Provider<AdBreakManager> thirdProvider) {
    return new AdPlaybackControllerFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static AdPlaybackController provideResult(AdAwarePlayer player, EventEmitter3 eventEmitter,
      AdBreakManager adBreakManager) {
    // A null controller fails at once with a NullPointerException.
    return Preconditions.checkNotNull(AdModule.Companion.createAdPlaybackController(player, eventEmitter, adBreakManager));
  }
}
