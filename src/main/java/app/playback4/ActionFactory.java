/*
 * Builds DvrPlaybackController objects under Dagger's Factory contract. Eight javax.inject
 * Provider fields are stored at construction. Each call to get() asks every provider for an
 * instance and hands the results, in a fixed order, to the static create overload that calls the
 * DvrPlaybackController constructor. The first static create only wraps providers into a new
 * factory, so callers build the factory once and call get() whenever a controller is needed.
 */
package app.playback4;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.events.EventEmitter3;
import app.live.SeekHandler;
import app.playback3.PlayerController;
import app.scope.ScopeFactory;
import player.state.SessionStore;

public final class ActionFactory implements Factory<DvrPlaybackController> {
  /**
   * Providers are kept instead of resolved values, so nothing is looked up until get() runs; each
   * field is read only there.
   */
  private final Provider<ScopeFactory> scopeFactoryProvider;
  private final Provider<SessionStore> sessionStoreProvider;
  private final Provider<EventEmitter3> eventEmitter3Provider;
  private final Provider<PlayerSettings> playerSettingsProvider;
  private final Provider<PlayerController> playerControllerProvider;
  private final Provider<PlaylistSources> playlistSourcesProvider;
  private final Provider<SeekablePlayer> seekablePlayerProvider;
  private final Provider<SeekHandler> seekHandlerProvider;

  public ActionFactory(Provider<ScopeFactory> scopeFactoryProvider, Provider<SessionStore> sessionStoreProvider, Provider<EventEmitter3> eventEmitter3Provider, Provider<PlayerSettings> playerSettingsProvider, Provider<PlayerController> playerControllerProvider, Provider<PlaylistSources> playlistSourcesProvider, Provider<SeekablePlayer> seekablePlayerProvider, Provider<SeekHandler> seekHandlerProvider) {
    this.scopeFactoryProvider = scopeFactoryProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.eventEmitter3Provider = eventEmitter3Provider;
    this.playerSettingsProvider = playerSettingsProvider;
    this.playerControllerProvider = playerControllerProvider;
    this.playlistSourcesProvider = playlistSourcesProvider;
    this.seekablePlayerProvider = seekablePlayerProvider;
    this.seekHandlerProvider = seekHandlerProvider;
  }

  public static ActionFactory create(Provider<ScopeFactory> scopeFactoryProvider, Provider<SessionStore> sessionStoreProvider, Provider<EventEmitter3> eventEmitter3Provider, Provider<PlayerSettings> playerSettingsProvider, Provider<PlayerController> playerControllerProvider, Provider<PlaylistSources> playlistSourcesProvider, Provider<SeekablePlayer> seekablePlayerProvider, Provider<SeekHandler> seekHandlerProvider) {
    return new ActionFactory(scopeFactoryProvider, sessionStoreProvider, eventEmitter3Provider, playerSettingsProvider, playerControllerProvider, playlistSourcesProvider, seekablePlayerProvider, seekHandlerProvider);
  }

  /**
   * Each call builds a fresh DvrPlaybackController, since the create below uses new; providers are
   * queried left to right in the constructor's parameter order.
   */
  @Override
  public DvrPlaybackController get() {
    return create(this.scopeFactoryProvider.get(), this.sessionStoreProvider.get(), this.eventEmitter3Provider.get(), this.playerSettingsProvider.get(), this.playerControllerProvider.get(), this.playlistSourcesProvider.get(), this.seekablePlayerProvider.get(), this.seekHandlerProvider.get());
  }

  /**
   * Arguments go to the constructor by position, so adding a dependency means changing the fields,
   * both create overloads and get() together.
   */
  public static DvrPlaybackController create(ScopeFactory scopeFactory, SessionStore sessionStore, EventEmitter3 eventEmitter3, PlayerSettings playerSettings, PlayerController playerController, PlaylistSources playlistSources, SeekablePlayer seekablePlayer, SeekHandler seekHandler) {
    return new DvrPlaybackController(scopeFactory, sessionStore, eventEmitter3, playerSettings, playerController, playlistSources, seekablePlayer, seekHandler);
  }
}
