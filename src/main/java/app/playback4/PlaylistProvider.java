/*
 * Dagger Factory that builds a SourceRegistry from an event emitter, session store, playlist
 * config and player config. The four javax.inject Provider objects are stored raw, so get() must
 * cast each value to its type. It then hands all four to createPlaylist, which constructs a new
 * SourceRegistry per call.
 */
package app.playback4;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.events.EventEmitter3;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import player.state.SessionStore;

public final class PlaylistProvider implements Factory<SourceRegistry> {
    private final Provider eventEmitterProvider;
    private final Provider playerConfigProvider;
    private final Provider playlistConfigProvider;
    private final Provider sessionStoreProvider;

    /**
     * The argument order is emitter, session store, playlist config, then player config. A swap
     * compiles because every argument is Provider, and it then fails at the casts in get().
     */
    public PlaylistProvider(Provider eventEmitterProvider, Provider sessionStoreProvider, Provider playlistConfigProvider, Provider playerConfigProvider) {
        this.eventEmitterProvider = eventEmitterProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.playlistConfigProvider = playlistConfigProvider;
        this.playerConfigProvider = playerConfigProvider;
    }

    /**
     * Forwards its arguments unchanged and in the same order to the SourceRegistry constructor. No
     * checks are made here.
     */
    public static SourceRegistry createPlaylist(EventEmitter3 eventEmitter, SessionStore sessionStore, PlaylistConfig playlistConfig, PlayerConfig playerConfig) {
        return new SourceRegistry(eventEmitter, sessionStore, playlistConfig, playerConfig);
    }

    public static PlaylistProvider create(Provider eventEmitterProvider, Provider sessionStoreProvider, Provider playlistConfigProvider, Provider playerConfigProvider) {
        return new PlaylistProvider(eventEmitterProvider, sessionStoreProvider, playlistConfigProvider, playerConfigProvider);
    }

    @Override
    public SourceRegistry get() {
        // Providers are queried left to right in constructor order. A throwing get() or a failed
        // cast stops the call before the registry is built.
        return createPlaylist((EventEmitter3) eventEmitterProvider.get(), (SessionStore) sessionStoreProvider.get(), (PlaylistConfig) playlistConfigProvider.get(), (PlayerConfig) playerConfigProvider.get());
    }
}
