/*
 * Supplies the RemotePlaybackController through CastPlaybackModule. get() resolves ten providers:
 * cast context, SessionStore, EventEmitter3, PlaylistSources, Playlist2, PlaybackControls,
 * PlayerAdapter, CastSourceLoader, CastPlayer and CastEventEmitter. It passes them, with the held
 * module, to provideRemotePlaybackController. For a non-null context the module passes every input
 * except the context to the controller's constructor, in the same order. The loader and CastPlayer
 * it needs are types that CastPlaybackModule also produces, and that module's CastPlayer in turn
 * needs the source manager, messaging service and relay.
 */
package app.modules;

import app.cast.RemotePlaybackController;
import app.cast.CastSourceLoader;
import app.events.CastEventEmitter;
import app.events.EventEmitter3;
import app.playback4.CastPlayer;
import app.playback4.PlaybackControls;
import app.playback4.PlayerAdapter;
import app.playback4.PlaylistSources;
import com.google.android.gms.cast.framework.CastContext;
import javax.inject.Provider;
import player.state.SessionStore;
import playlist.Playlist2;
import dagger.internal.Factory;

public final class RemotePlaybackControllerFactory implements Factory<RemotePlaybackController> {
  private final CastPlaybackModule source;
  private final Provider<CastContext> castContextProvider;
  private final Provider<SessionStore> storeProvider;
  private final Provider<EventEmitter3> eventEmitterProvider;
  private final Provider<PlaylistSources> sourcesProvider;
  private final Provider<Playlist2> playlistProvider;
  /**
   * PlaybackControlsFactory returns this same type for cast controls, and
   * DvrPlaybackControlsFactory returns it for DVR controls. The provider given here decides which
   * one the controller receives as its local controls.
   */
  private final Provider<PlaybackControls> localControlsProvider;
  private final Provider<PlayerAdapter> localPlayerProvider;
  private final Provider<CastSourceLoader> loaderProvider;
  private final Provider<CastPlayer> remotePlayerProvider;
  private final Provider<CastEventEmitter> castEventEmitterProvider;

  /**
   * Takes eleven arguments: the module, then ten providers in the order
   * provideRemotePlaybackController takes them. get() relies on that positional match.
   */
  public RemotePlaybackControllerFactory(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<SessionStore> storeProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<PlaylistSources> sourcesProvider, Provider<Playlist2> playlistProvider, Provider<PlaybackControls> localControlsProvider, Provider<PlayerAdapter> localPlayerProvider, Provider<CastSourceLoader> loaderProvider, Provider<CastPlayer> remotePlayerProvider, Provider<CastEventEmitter> castEventEmitterProvider) {
    this.source = source;
    this.castContextProvider = castContextProvider;
    this.storeProvider = storeProvider;
    this.eventEmitterProvider = eventEmitterProvider;
    this.sourcesProvider = sourcesProvider;
    this.playlistProvider = playlistProvider;
    this.localControlsProvider = localControlsProvider;
    this.localPlayerProvider = localPlayerProvider;
    this.loaderProvider = loaderProvider;
    this.remotePlayerProvider = remotePlayerProvider;
    this.castEventEmitterProvider = castEventEmitterProvider;
  }

  @Override
  public RemotePlaybackController get() {
    // All ten providers are read before the module tests the context, so this call fetches the
    // CastPlayer, the loader and the rest even without a context. With a null context the module
    // returns null without using any of them.
    return provideRemotePlaybackController(source, castContextProvider.get(), storeProvider.get(), eventEmitterProvider.get(), sourcesProvider.get(), playlistProvider.get(), localControlsProvider.get(), localPlayerProvider.get(), loaderProvider.get(), remotePlayerProvider.get(), castEventEmitterProvider.get());
  }

  public static RemotePlaybackControllerFactory create(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<SessionStore> storeProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<PlaylistSources> sourcesProvider, Provider<Playlist2> playlistProvider, Provider<PlaybackControls> localControlsProvider, Provider<PlayerAdapter> localPlayerProvider, Provider<CastSourceLoader> loaderProvider, Provider<CastPlayer> remotePlayerProvider, Provider<CastEventEmitter> castEventEmitterProvider) {
    return new RemotePlaybackControllerFactory(source, castContextProvider, storeProvider, eventEmitterProvider, sourcesProvider, playlistProvider, localControlsProvider, localPlayerProvider, loaderProvider, remotePlayerProvider, castEventEmitterProvider);
  }

  public static RemotePlaybackController provideRemotePlaybackController(CastPlaybackModule source, CastContext castContext, SessionStore store, EventEmitter3 eventEmitter, PlaylistSources sources, Playlist2 playlist, PlaybackControls localControls, PlayerAdapter localPlayer, CastSourceLoader loader, CastPlayer remotePlayer, CastEventEmitter castEventEmitter) {
    // Returned without a null check; without a cast context the module returns null, so injected users get null.
    return source.provideRemotePlaybackController(castContext, store, eventEmitter, sources, playlist, localControls, localPlayer, loader, remotePlayer, castEventEmitter);
  }
}
