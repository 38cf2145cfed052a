package ads2;

import app.scope.ScopeFactory;
import player.state.SessionStore;

import sl.b_2;
import tl.a_2;

/**
 * Each get() builds a new VolumeSyncController.
 */
public final class AdControllerFactory implements b_2 {
  private final a_2 eventsProvider;

  private final a_2 clockProvider;

  private final a_2 adPlayerProvider;

  public AdControllerFactory(
      a_2 eventsProvider, a_2 clockProvider, a_2 adPlayerProvider) {
    this.eventsProvider = eventsProvider;
    this.clockProvider = clockProvider;
    this.adPlayerProvider = adPlayerProvider;
  }

  /**
   * The cast types must match what each provider supplies. Argument order follows the
   * VolumeSyncController constructor.
   */
  @Override
  public VolumeSyncController get() {
    return create(
        (ScopeFactory) eventsProvider.get(),
        (SessionStore) clockProvider.get(),
        (AdPlayer) adPlayerProvider.get());
  }

  public static AdControllerFactory of(
      a_2 eventsProvider, a_2 clockProvider, a_2 adPlayerProvider) {
    return new AdControllerFactory(eventsProvider, clockProvider, adPlayerProvider);
  }

  /**
   * Builds the controller directly from resolved dependencies.
   */
  public static VolumeSyncController create(
      ScopeFactory eventQueue, SessionStore adService, AdPlayer renderer) {
    return new VolumeSyncController(eventQueue, adService, renderer);
  }
}
