/*
 * A Dagger factory over eight untyped providers: each get() takes one object from each, casts it
 * to the matching SourcePlaylist constructor parameter, and returns a new SourcePlaylist. The
 * providers' names don't follow their types, so the casts in get() are the reliable guide to what
 * each must supply. A null result passes through its cast unchanged, which is how the optional
 * cast loader and remote controls arrive as null.
 */
package playlist;

import app.cast.CastSourceLoader;
import app.events.EventEmitter3;
import app.playback4.PlaybackControls;
import app.playback4.PlayerSourceApi;
import app.playback4.PlaylistSourceManager;
import app.playback4.PlaylistSources;
import dagger.internal.Factory;
import javax.inject.Provider;
import player.state.SessionStore;

/**
 * Builds the playlist API, SourcePlaylist: a new instance per get(). The cast source loader and
 * the remote playback controls may be null.
 */
public final class PlaylistItemFactory implements Factory<SourcePlaylist> {
    private final Provider storeProvider;
    private final Provider sourceRegistryProvider;
    private final Provider sourceProvider;
    private final Provider eventEmitterProvider;
    private final Provider localSourceLoaderProvider;
    private final Provider sourceListenerProvider;
    /**
     * The two playback-service providers yield the same type, so swapping them would still compile
     * and run; only their position in the constructor call tells local from remote.
     */
    private final Provider localPlaybackServiceProvider;
    private final Provider remotePlaybackServiceProvider;

    public PlaylistItemFactory(Provider storeProvider, Provider sourceRegistryProvider, Provider sourceProvider, Provider eventEmitterProvider, Provider localSourceLoaderProvider, Provider sourceListenerProvider, Provider localPlaybackServiceProvider, Provider remotePlaybackServiceProvider) {
        this.storeProvider = storeProvider;
        this.sourceRegistryProvider = sourceRegistryProvider;
        this.sourceProvider = sourceProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.localSourceLoaderProvider = localSourceLoaderProvider;
        this.sourceListenerProvider = sourceListenerProvider;
        this.localPlaybackServiceProvider = localPlaybackServiceProvider;
        this.remotePlaybackServiceProvider = remotePlaybackServiceProvider;
    }

    public static PlaylistItemFactory create(Provider storeProvider, Provider sourceRegistryProvider, Provider sourceProvider, Provider eventEmitterProvider, Provider localSourceLoaderProvider, Provider sourceListenerProvider, Provider localPlaybackServiceProvider, Provider remotePlaybackServiceProvider) {
        return new PlaylistItemFactory(storeProvider, sourceRegistryProvider, sourceProvider, eventEmitterProvider, localSourceLoaderProvider, sourceListenerProvider, localPlaybackServiceProvider, remotePlaybackServiceProvider);
    }

    @Override
    public SourcePlaylist get() {
        // sourceRegistryProvider supplies the PlayerSourceApi, localSourceLoaderProvider the
        // PlaylistSourceManager and sourceListenerProvider the CastSourceLoader; a binding of the
        // wrong type throws ClassCastException here.
        return new SourcePlaylist((SessionStore) storeProvider.get(), (PlayerSourceApi) sourceRegistryProvider.get(), (PlaylistSources) sourceProvider.get(), (EventEmitter3) eventEmitterProvider.get(), (PlaylistSourceManager) localSourceLoaderProvider.get(), (CastSourceLoader) sourceListenerProvider.get(), (PlaybackControls) localPlaybackServiceProvider.get(), (PlaybackControls) remotePlaybackServiceProvider.get());
    }
}
