package app.playback4;

import app.live.LatencyController;
import app.live.SeekHandler;
import app.live.TimeShiftController;
import app.scope.ScopeFactory;
import player.state.SessionStore;

/**
 * Factory for StartOffsetController from store, playlist sources, scope, seek, time-shift, latency
 * and seek-on-ad providers. A new instance is built on each get().
 */
public final class DataSourceFactory implements sl.b_2<StartOffsetController> {
  private final tl.a_2<SessionStore> sessionStoreProvider;
  private final tl.a_2<PlaylistSources> playlistSourcesProvider;
  private final tl.a_2<ScopeFactory> scopeFactoryProvider;
  private final tl.a_2<SeekablePlayer> seekablePlayerProvider;
  private final tl.a_2<SeekHandler> seekHandlerProvider;
  private final tl.a_2<TimeShiftController> timeShiftControllerProvider;
  private final tl.a_2<LatencyController> latencyControllerProvider;
  private final tl.a_2<SeekOnAdHandler> seekOnAdHandlerProvider;

  public DataSourceFactory(tl.a_2<SessionStore> sessionStoreProvider, tl.a_2<PlaylistSources> playlistSourcesProvider, tl.a_2<ScopeFactory> scopeFactoryProvider, tl.a_2<SeekablePlayer> seekablePlayerProvider, tl.a_2<SeekHandler> seekHandlerProvider, tl.a_2<TimeShiftController> timeShiftControllerProvider, tl.a_2<LatencyController> latencyControllerProvider, tl.a_2<SeekOnAdHandler> seekOnAdHandlerProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.playlistSourcesProvider = playlistSourcesProvider;
    this.scopeFactoryProvider = scopeFactoryProvider;
    this.seekablePlayerProvider = seekablePlayerProvider;
    this.seekHandlerProvider = seekHandlerProvider;
    this.timeShiftControllerProvider = timeShiftControllerProvider;
    this.latencyControllerProvider = latencyControllerProvider;
    this.seekOnAdHandlerProvider = seekOnAdHandlerProvider;
  }

  public static DataSourceFactory of(tl.a_2<SessionStore> sessionStoreProvider, tl.a_2<PlaylistSources> playlistSourcesProvider, tl.a_2<ScopeFactory> scopeFactoryProvider, tl.a_2<SeekablePlayer> seekablePlayerProvider, tl.a_2<SeekHandler> seekHandlerProvider, tl.a_2<TimeShiftController> timeShiftControllerProvider, tl.a_2<LatencyController> latencyControllerProvider, tl.a_2<SeekOnAdHandler> seekOnAdHandlerProvider) {
    return new DataSourceFactory(sessionStoreProvider, playlistSourcesProvider, scopeFactoryProvider, seekablePlayerProvider, seekHandlerProvider, timeShiftControllerProvider, latencyControllerProvider, seekOnAdHandlerProvider);
  }

  @Override
  public StartOffsetController get() {
    // Providers are resolved in declaration order; a failure in one stops the rest and no
    // controller is built.
    return create(this.sessionStoreProvider.get(), this.playlistSourcesProvider.get(), this.scopeFactoryProvider.get(), this.seekablePlayerProvider.get(), this.seekHandlerProvider.get(), this.timeShiftControllerProvider.get(), this.latencyControllerProvider.get(), this.seekOnAdHandlerProvider.get());
  }

  /**
   * Argument order matches the StartOffsetController constructor and the field order above.
   */
  public static StartOffsetController create(SessionStore sessionStore, PlaylistSources playlistSources, ScopeFactory scopeFactory, SeekablePlayer seekablePlayer, SeekHandler seekHandler, TimeShiftController timeShiftController, LatencyController latencyController, SeekOnAdHandler seekOnAdHandler) {
    return new StartOffsetController(sessionStore, playlistSources, scopeFactory, seekablePlayer, seekHandler, timeShiftController, latencyController, seekOnAdHandler);
  }
}
