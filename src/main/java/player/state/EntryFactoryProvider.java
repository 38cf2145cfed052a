/*
 * Dagger factory that builds a PlaybackStore from a SessionManager and a PlayerStore2, each read
 * from a wildcard-typed provider each time get runs.
 */
package player.state;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EntryFactoryProvider implements Factory<PlaybackStore> {
  private final Provider<?> sessionManager;
  
  private final Provider<?> playerStore2;
  
  public EntryFactoryProvider(Provider<?> sessionManager, Provider<?> playerStore2) {
    this.sessionManager = sessionManager;
    this.playerStore2 = playerStore2;
  }
  
  /**
   * Forwards both arguments in the same order to the PlaybackStore constructor, so each call
   * creates a separate store.
   */
  public static PlaybackStore createEntryFactory(SessionManager sessionManager,
      PlayerStore2 playerStore2) {
    return new PlaybackStore(sessionManager, playerStore2);
  }
  
  public static EntryFactoryProvider of(Provider<?> sessionManager, Provider<?> playerStore2) {
    return new EntryFactoryProvider(sessionManager, playerStore2);
  }
  
  @Override
  public PlaybackStore get() {
    // Wildcard providers need casts, and a value of the wrong type throws ClassCastException here.
    return createEntryFactory((SessionManager) sessionManager.get(), (PlayerStore2) playerStore2.get());
  }
}
