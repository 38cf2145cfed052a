/*
 * Resolves its three providers only inside get(), in the order store, sources, latency controller,
 * and hands them positionally to SeekHandler.
 */
package app.playback;

import app.live.LatencyController;
import app.playback4.PlaylistSources;
import app.playback4.SeekHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import player.state.SessionStore;

/**
 * Builds app/playback4's SeekHandler, the playlist's SeekablePlayer, from the store, the
 * playlist's sources and the latency controller; a new one per get().
 */
public final class SourceStateFactory implements Factory<SeekHandler> {
    /**
     * Expects a SessionStore, not the ExtendedStateStore the per-source factories take.
     */
    private final Provider storeProvider;
    private final Provider sourceProvider;
    /**
     * get() casts this to LatencyController, so a provider bound to a time service of any other
     * type fails there.
     */
    private final Provider timeServiceProvider;

    public SourceStateFactory(Provider storeProvider, Provider sourceProvider, Provider timeServiceProvider) {
        this.storeProvider = storeProvider;
        this.sourceProvider = sourceProvider;
        this.timeServiceProvider = timeServiceProvider;
    }

    public static SourceStateFactory create(Provider storeProvider, Provider sourceProvider, Provider timeServiceProvider) {
        return new SourceStateFactory(storeProvider, sourceProvider, timeServiceProvider);
    }

    @Override
    public SeekHandler get() {
        return new SeekHandler((SessionStore) storeProvider.get(), (PlaylistSources) sourceProvider.get(), (LatencyController) timeServiceProvider.get());
    }
}
