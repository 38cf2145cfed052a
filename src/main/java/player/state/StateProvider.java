/*
 * Dagger factory that builds a SourceStore from a SessionStore and a PlayerStore3, both read from
 * wildcard-typed providers each time get runs.
 */
package player.state;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StateProvider implements Factory<SourceStore> {
  private final Provider<?> sessionStore;
  
  private final Provider<?> playerStore3;
  
  public StateProvider(Provider<?> sessionStore, Provider<?> playerStore3) {
    this.sessionStore = sessionStore;
    this.playerStore3 = playerStore3;
  }
  
  /**
   * Passes both arguments in the same order to the SourceStore constructor and returns a new store
   * on each call.
   */
  public static SourceStore createState(SessionStore sessionStore, PlayerStore3 playerStore3) {
    return new SourceStore(sessionStore, playerStore3);
  }
  
  public static StateProvider of(Provider<?> sessionStore, Provider<?> playerStore3) {
    return new StateProvider(sessionStore, playerStore3);
  }
  
  @Override
  public SourceStore get() {
    // Each call resolves both providers afresh; a value of the wrong type fails its cast with
    // ClassCastException.
    return createState((SessionStore) sessionStore.get(), (PlayerStore3) playerStore3.get());
  }
}
