package ima;

import com.bitmovin.player.api.PlayerConfig;

import app.scope.ScopeFactory;

import player.state.SessionStore;

/**
 * Provider that resolves its three handles and builds a new PlaybackListenerHub on each get.
 */
public final class PlayerConfigProvider implements sl.b_2 {
  private final tl.a_2 sessionStore;
  
  private final tl.a_2 scopeFactory;
  
  private final tl.a_2 playerConfig;
  
  /**
   * Only stores the handles; resolution is deferred until get.
   */
  public PlayerConfigProvider(tl.a_2 sessionStore, tl.a_2 scopeFactory,
      tl.a_2 playerConfig) {
    this.sessionStore = sessionStore;
    this.scopeFactory = scopeFactory;
    this.playerConfig = playerConfig;
  }
  
  public static PlaybackListenerHub createPlayerConfig(SessionStore sessionStore,
      ScopeFactory scopeFactory, PlayerConfig playerConfig) {
    return new PlaybackListenerHub(sessionStore, scopeFactory, playerConfig);
  }
  
  public static PlayerConfigProvider of(tl.a_2 sessionStore, tl.a_2 scopeFactory,
      tl.a_2 playerConfig) {
    return new PlayerConfigProvider(sessionStore, scopeFactory, playerConfig);
  }
  
  @Override
  public PlaybackListenerHub get() {
    // Resolves on every call, so no hub instance is ever shared through this provider.
    return createPlayerConfig((SessionStore) sessionStore.get(), (ScopeFactory) scopeFactory.get(), (PlayerConfig) playerConfig.get());
  }
}
