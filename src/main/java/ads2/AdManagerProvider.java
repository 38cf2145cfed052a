package ads2;

import app.player.AdAwarePlayer;
import ads.tracking.PlayerAdTracker;

import sl.b_2;
import tl.a_2;

/**
 * Each get() builds a new LazyAdvertisingBundle from seven providers.
 */
public final class AdManagerProvider implements b_2 {
  private final a_2 fieldsProvider;

  private final a_2 adBreakProvider;

  private final a_2 schedulerProvider;

  private final a_2 presenterProvider;

  private final a_2 renderProvider;

  private final a_2 eventProvider;

  private final a_2 playerProvider;

  public AdManagerProvider(
      a_2 fieldsProvider,
      a_2 adBreakProvider,
      a_2 schedulerProvider,
      a_2 presenterProvider,
      a_2 renderProvider,
      a_2 eventProvider,
      a_2 playerProvider) {
    this.fieldsProvider = fieldsProvider;
    this.adBreakProvider = adBreakProvider;
    this.schedulerProvider = schedulerProvider;
    this.presenterProvider = presenterProvider;
    this.renderProvider = renderProvider;
    this.eventProvider = eventProvider;
    this.playerProvider = playerProvider;
  }

  /**
   * The field names do not match the cast types; fieldsProvider, for example, is cast to
   * AdAwarePlayer. When reordering, follow the casts and the create() parameters, or a
   * ClassCastException follows.
   */
  @Override
  public LazyAdvertisingBundle get() {
    return create(
        (AdAwarePlayer) fieldsProvider.get(),
        (CastTimeSyncContract) adBreakProvider.get(),
        (AdPlaybackController) schedulerProvider.get(),
        (AdPresenter) presenterProvider.get(),
        (AdScheduler2) renderProvider.get(),
        (PlayerAdTracker) eventProvider.get(),
        (AdBreakManager) playerProvider.get());
  }

  /**
   * Static factory; it only wraps the providers and does not call them yet.
   */
  public static AdManagerProvider of(
      a_2 fieldsProvider,
      a_2 adBreakProvider,
      a_2 schedulerProvider,
      a_2 presenterProvider,
      a_2 renderProvider,
      a_2 eventProvider,
      a_2 playerProvider) {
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
   * Builds the bundle from resolved dependencies. The argument order must match the
   * LazyAdvertisingBundle constructor.
   */
  public static LazyAdvertisingBundle create(
      AdAwarePlayer fieldsService,
      CastTimeSyncContract breakManager,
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
