package app.playback4;

import app.events.EventEmitter3;
import app.live.SeekHandler;
import app.playback3.PlayerController;
import app.scope.ScopeFactory;
import player.state.SessionStore;

/**
 * Factory for DvrPlaybackController from scope, store, events, settings, controller, playlist
 * sources and seek providers. A new instance is built on each get().
 */
public final class ActionFactory implements sl.b_2<DvrPlaybackController> {
  private final tl.a_2<ScopeFactory> scopeFactoryProvider;
  private final tl.a_2<SessionStore> sessionStoreProvider;
  private final tl.a_2<EventEmitter3> eventEmitter3Provider;
  private final tl.a_2<PlayerSettings> playerSettingsProvider;
  private final tl.a_2<PlayerController> playerControllerProvider;
  private final tl.a_2<PlaylistSources> playlistSourcesProvider;
  private final tl.a_2<SeekablePlayer> seekablePlayerProvider;
  private final tl.a_2<SeekHandler> seekHandlerProvider;

  public ActionFactory(tl.a_2<ScopeFactory> scopeFactoryProvider, tl.a_2<SessionStore> sessionStoreProvider, tl.a_2<EventEmitter3> eventEmitter3Provider, tl.a_2<PlayerSettings> playerSettingsProvider, tl.a_2<PlayerController> playerControllerProvider, tl.a_2<PlaylistSources> playlistSourcesProvider, tl.a_2<SeekablePlayer> seekablePlayerProvider, tl.a_2<SeekHandler> seekHandlerProvider) {
    this.scopeFactoryProvider = scopeFactoryProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.eventEmitter3Provider = eventEmitter3Provider;
    this.playerSettingsProvider = playerSettingsProvider;
    this.playerControllerProvider = playerControllerProvider;
    this.playlistSourcesProvider = playlistSourcesProvider;
    this.seekablePlayerProvider = seekablePlayerProvider;
    this.seekHandlerProvider = seekHandlerProvider;
  }

  public static ActionFactory of(tl.a_2<ScopeFactory> scopeFactoryProvider, tl.a_2<SessionStore> sessionStoreProvider, tl.a_2<EventEmitter3> eventEmitter3Provider, tl.a_2<PlayerSettings> playerSettingsProvider, tl.a_2<PlayerController> playerControllerProvider, tl.a_2<PlaylistSources> playlistSourcesProvider, tl.a_2<SeekablePlayer> seekablePlayerProvider, tl.a_2<SeekHandler> seekHandlerProvider) {
    return new ActionFactory(scopeFactoryProvider, sessionStoreProvider, eventEmitter3Provider, playerSettingsProvider, playerControllerProvider, playlistSourcesProvider, seekablePlayerProvider, seekHandlerProvider);
  }

  @Override
  public DvrPlaybackController get() {
    // Providers are resolved in declaration order; a failure in one stops the rest and no
    // controller is built.
    return create(this.scopeFactoryProvider.get(), this.sessionStoreProvider.get(), this.eventEmitter3Provider.get(), this.playerSettingsProvider.get(), this.playerControllerProvider.get(), this.playlistSourcesProvider.get(), this.seekablePlayerProvider.get(), this.seekHandlerProvider.get());
  }

  /**
   * Argument order matches the DvrPlaybackController constructor and the field order above.
   */
  public static DvrPlaybackController create(ScopeFactory scopeFactory, SessionStore sessionStore, EventEmitter3 eventEmitter3, PlayerSettings playerSettings, PlayerController playerController, PlaylistSources playlistSources, SeekablePlayer seekablePlayer, SeekHandler seekHandler) {
    return new DvrPlaybackController(scopeFactory, sessionStore, eventEmitter3, playerSettings, playerController, playlistSources, seekablePlayer, seekHandler);
  }
}
