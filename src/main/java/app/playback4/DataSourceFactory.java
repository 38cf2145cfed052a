/*
 * Creates StartOffsetController objects as a Dagger Factory. It stores eight Provider fields,
 * among them the SeekHandler, TimeShiftController and LatencyController from app.live and this
 * package's SeekOnAdHandler and SeekablePlayer. get() resolves all of them and passes the results
 * to the static create that calls the StartOffsetController constructor. SeekOnAdHandler is the
 * type that PlaylistControllerFactory builds, so StartOffsetController depends on that factory's
 * product.
 */
package app.playback4;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.live.LatencyController;
import app.live.SeekHandler;
import app.live.TimeShiftController;
import app.scope.ScopeFactory;
import player.state.SessionStore;

public final class DataSourceFactory implements Factory<StartOffsetController> {
  private final Provider<SessionStore> sessionStoreProvider;
  private final Provider<PlaylistSources> playlistSourcesProvider;
  private final Provider<ScopeFactory> scopeFactoryProvider;
  private final Provider<SeekablePlayer> seekablePlayerProvider;
  private final Provider<SeekHandler> seekHandlerProvider;
  private final Provider<TimeShiftController> timeShiftControllerProvider;
  private final Provider<LatencyController> latencyControllerProvider;
  private final Provider<SeekOnAdHandler> seekOnAdHandlerProvider;

  public DataSourceFactory(Provider<SessionStore> sessionStoreProvider, Provider<PlaylistSources> playlistSourcesProvider, Provider<ScopeFactory> scopeFactoryProvider, Provider<SeekablePlayer> seekablePlayerProvider, Provider<SeekHandler> seekHandlerProvider, Provider<TimeShiftController> timeShiftControllerProvider, Provider<LatencyController> latencyControllerProvider, Provider<SeekOnAdHandler> seekOnAdHandlerProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.playlistSourcesProvider = playlistSourcesProvider;
    this.scopeFactoryProvider = scopeFactoryProvider;
    this.seekablePlayerProvider = seekablePlayerProvider;
    this.seekHandlerProvider = seekHandlerProvider;
    this.timeShiftControllerProvider = timeShiftControllerProvider;
    this.latencyControllerProvider = latencyControllerProvider;
    this.seekOnAdHandlerProvider = seekOnAdHandlerProvider;
  }

  /**
   * Static alternative to the constructor; it only wraps the providers and resolves none of them.
   */
  public static DataSourceFactory create(Provider<SessionStore> sessionStoreProvider, Provider<PlaylistSources> playlistSourcesProvider, Provider<ScopeFactory> scopeFactoryProvider, Provider<SeekablePlayer> seekablePlayerProvider, Provider<SeekHandler> seekHandlerProvider, Provider<TimeShiftController> timeShiftControllerProvider, Provider<LatencyController> latencyControllerProvider, Provider<SeekOnAdHandler> seekOnAdHandlerProvider) {
    return new DataSourceFactory(sessionStoreProvider, playlistSourcesProvider, scopeFactoryProvider, seekablePlayerProvider, seekHandlerProvider, timeShiftControllerProvider, latencyControllerProvider, seekOnAdHandlerProvider);
  }

  /**
   * Resolves the providers in field order on each call and returns a new controller; nothing is
   * cached between calls.
   */
  @Override
  public StartOffsetController get() {
    return create(this.sessionStoreProvider.get(), this.playlistSourcesProvider.get(), this.scopeFactoryProvider.get(), this.seekablePlayerProvider.get(), this.seekHandlerProvider.get(), this.timeShiftControllerProvider.get(), this.latencyControllerProvider.get(), this.seekOnAdHandlerProvider.get());
  }

  /**
   * The parameter order here must match both get() and the StartOffsetController constructor; no
   * two of the eight parameters share a declared type, so the compiler catches a swap unless one
   * type is assignable to the other.
   */
  public static StartOffsetController create(SessionStore sessionStore, PlaylistSources playlistSources, ScopeFactory scopeFactory, SeekablePlayer seekablePlayer, SeekHandler seekHandler, TimeShiftController timeShiftController, LatencyController latencyController, SeekOnAdHandler seekOnAdHandler) {
    return new StartOffsetController(sessionStore, playlistSources, scopeFactory, seekablePlayer, seekHandler, timeShiftController, latencyController, seekOnAdHandler);
  }
}
