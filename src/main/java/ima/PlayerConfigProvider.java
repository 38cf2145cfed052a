/*
 * Dagger factory that builds a PlaybackListenerHub from a SessionStore, a ScopeFactory and a
 * PlayerConfig, each read from an untyped provider only when get runs.
 */
package ima;

import com.bitmovin.player.api.PlayerConfig;

import app.scope.ScopeFactory;

import player.state.SessionStore;

public final class PlayerConfigProvider implements dagger.internal.Factory<PlaybackListenerHub> {
  private final javax.inject.Provider sessionStore;
  
  private final javax.inject.Provider scopeFactory;
  
  private final javax.inject.Provider playerConfig;
  
  /**
   * Only stores the providers, so nothing is resolved until get is called.
   */
  public PlayerConfigProvider(javax.inject.Provider sessionStore, javax.inject.Provider scopeFactory,
      javax.inject.Provider playerConfig) {
    this.sessionStore = sessionStore;
    this.scopeFactory = scopeFactory;
    this.playerConfig = playerConfig;
  }
  
  /**
   * Forwards the session store, scope factory and player config in that order to the hub
   * constructor and returns a new hub on each call.
   */
  public static PlaybackListenerHub createPlayerConfig(SessionStore sessionStore,
      ScopeFactory scopeFactory, PlayerConfig playerConfig) {
    return new PlaybackListenerHub(sessionStore, scopeFactory, playerConfig);
  }
  
  public static PlayerConfigProvider of(javax.inject.Provider sessionStore, javax.inject.Provider scopeFactory,
      javax.inject.Provider playerConfig) {
    return new PlayerConfigProvider(sessionStore, scopeFactory, playerConfig);
  }
  
  @Override
  public PlaybackListenerHub get() {
    // Every call reads all three providers again; a value of the wrong type fails its cast with
    // ClassCastException, and a null value passes through unchanged.
    return createPlayerConfig((SessionStore) sessionStore.get(), (ScopeFactory) scopeFactory.get(), (PlayerConfig) playerConfig.get());
  }
}
