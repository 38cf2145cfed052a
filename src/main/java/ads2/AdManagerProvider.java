/*
 * Dagger factory that assembles a LazyAdvertisingBundle from seven dependencies: the player, an
 * overlay controller, a playback controller, a presenter, a scheduler, a tracker and the break
 * manager. The providers are raw, so get() casts each value by position, and the seven must be
 * supplied in the same order as the bundle's constructor parameters. Two static create() overloads
 * exist, told apart only by their parameter types: one wraps providers in a new factory, the other
 * builds the bundle from ready instances.
 */
package ads2;

import app.player.AdAwarePlayer;
import ads.tracking.PlayerAdTracker;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdManagerProvider implements Factory<LazyAdvertisingBundle> {
  private final Provider fieldsProvider;

  private final Provider adBreakProvider;

  private final Provider schedulerProvider;

  private final Provider presenterProvider;

  private final Provider renderProvider;

  private final Provider eventProvider;

  private final Provider playerProvider;

  public AdManagerProvider(
      Provider fieldsProvider,
      Provider adBreakProvider,
      Provider schedulerProvider,
      Provider presenterProvider,
      Provider renderProvider,
      Provider eventProvider,
      Provider playerProvider) {
    this.fieldsProvider = fieldsProvider;
    this.adBreakProvider = adBreakProvider;
    this.schedulerProvider = schedulerProvider;
    this.presenterProvider = presenterProvider;
    this.renderProvider = renderProvider;
    this.eventProvider = eventProvider;
    this.playerProvider = playerProvider;
  }

  @Override
  public LazyAdvertisingBundle get() {
    // Each call reads every provider again, so a provider that is not scoped gives a fresh
    // dependency for each bundle; a provider bound to the wrong type throws ClassCastException
    // here.
    return create(
        (AdAwarePlayer) fieldsProvider.get(),
        (AdOverlayController) adBreakProvider.get(),
        (AdPlaybackController) schedulerProvider.get(),
        (AdPresenter) presenterProvider.get(),
        (AdScheduler2) renderProvider.get(),
        (PlayerAdTracker) eventProvider.get(),
        (AdBreakManager) playerProvider.get());
  }

  /**
   * Provider-taking overload; it builds the factory itself and plays the role of() plays in the
   * other factories.
   */
  public static AdManagerProvider create(
      Provider fieldsProvider,
      Provider adBreakProvider,
      Provider schedulerProvider,
      Provider presenterProvider,
      Provider renderProvider,
      Provider eventProvider,
      Provider playerProvider) {
    return new AdManagerProvider(
        fieldsProvider,
        adBreakProvider,
        schedulerProvider,
        presenterProvider,
        renderProvider,
        eventProvider,
        playerProvider);
  }

  /**
   * Instance-taking overload; it passes its arguments straight through in the same order the
   * constructor expects.
   */
  public static LazyAdvertisingBundle create(
      AdAwarePlayer fieldsService,
      AdOverlayController breakManager,
      AdPlaybackController scheduler,
      AdPresenter presenterService,
      AdScheduler2 rendererService,
      PlayerAdTracker eventService,
      AdBreakManager playerFacade) {
    return new LazyAdvertisingBundle(
        fieldsService,
        breakManager,
        scheduler,
        presenterService,
        rendererService,
        eventService,
        playerFacade);
  }
}
