/*
 * Builds a SeekHandler from a session store, the playlist sources and a latency controller. The
 * three tl.a_2 objects stored at construction are queried on every get(). Their cast values go to
 * createSeekHandler, which returns a new SeekHandler each time.
 */
package app.playback4;

import app.live.LatencyController;
import player.state.SessionStore;

public final class SeekHandlerProvider implements sl.b_2 {
    private final tl.a_2 latencyControllerProvider;
    private final tl.a_2 playlistSourcesProvider;
    private final tl.a_2 sessionStoreProvider;

    /**
     * Order is session store, sources, then latency controller, matching createSeekHandler. A swap
     * compiles and only fails at the casts in get().
     */
    public SeekHandlerProvider(tl.a_2 sessionStoreProvider, tl.a_2 playlistSourcesProvider, tl.a_2 latencyControllerProvider) {
        this.sessionStoreProvider = sessionStoreProvider;
        this.playlistSourcesProvider = playlistSourcesProvider;
        this.latencyControllerProvider = latencyControllerProvider;
    }

    public static SeekHandler createSeekHandler(SessionStore sessionStore, PlaylistSources sources, LatencyController latencyController) {
        return new SeekHandler(sessionStore, sources, latencyController);
    }

    public static SeekHandlerProvider create(tl.a_2 sessionStoreProvider, tl.a_2 playlistSourcesProvider, tl.a_2 latencyControllerProvider) {
        return new SeekHandlerProvider(sessionStoreProvider, playlistSourcesProvider, latencyControllerProvider);
    }

    @Override
    public SeekHandler get() {
        return createSeekHandler((SessionStore) sessionStoreProvider.get(), (PlaylistSources) playlistSourcesProvider.get(), (LatencyController) latencyControllerProvider.get());
    }
}
