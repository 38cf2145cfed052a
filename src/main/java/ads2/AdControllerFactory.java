/*
 * Dagger factory that builds a VolumeSyncController from a ScopeFactory, a SessionStore and an
 * AdPlayer. get() pulls one value from each raw provider, casts it and passes all three in
 * constructor order to the static create(), which can also be called directly with ready
 * instances; of() only wraps the constructor.
 */
package ads2;

import app.scope.ScopeFactory;
import player.state.SessionStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdControllerFactory implements Factory<VolumeSyncController> {
  private final Provider eventsProvider;

  private final Provider clockProvider;

  private final Provider adPlayerProvider;

  public AdControllerFactory(
      Provider eventsProvider, Provider clockProvider, Provider adPlayerProvider) {
    this.eventsProvider = eventsProvider;
    this.clockProvider = clockProvider;
    this.adPlayerProvider = adPlayerProvider;
  }

  @Override
  public VolumeSyncController get() {
    // The providers are untyped, so a provider bound to the wrong type fails here with a
    // ClassCastException on every get().
    return create(
        (ScopeFactory) eventsProvider.get(),
        (SessionStore) clockProvider.get(),
        (AdPlayer) adPlayerProvider.get());
  }

  public static AdControllerFactory of(
      Provider eventsProvider, Provider clockProvider, Provider adPlayerProvider) {
    return new AdControllerFactory(eventsProvider, clockProvider, adPlayerProvider);
  }

  public static VolumeSyncController create(
      ScopeFactory eventQueue, SessionStore adService, AdPlayer renderer) {
    return new VolumeSyncController(eventQueue, adService, renderer);
  }
}
