package app.playback4;

import app.events.EventEmitter4;
import player.state.ExtendedStateStore;

/**
 * Despite its name, this provider builds a SourceLoader for one source id, and it builds a new one
 * on each get().
 */
public final class TrackProvider implements sl.b_2 {
    private final tl.a_2 eventEmitterProvider;
    private final tl.a_2 playlistSourcesProvider;
    private final tl.a_2 sourceIdProvider;
    private final tl.a_2 stateStoreProvider;

    /**
     * The argument order is source id, emitter, state store, then sources. Every argument is
     * tl.a_2, so a swap is only caught at runtime.
     */
    public TrackProvider(tl.a_2 sourceIdProvider, tl.a_2 eventEmitterProvider, tl.a_2 stateStoreProvider, tl.a_2 playlistSourcesProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.stateStoreProvider = stateStoreProvider;
        this.playlistSourcesProvider = playlistSourcesProvider;
    }

    public static SourceLoader createTrack(String sourceId, EventEmitter4 eventEmitter, ExtendedStateStore stateStore, PlaylistSources sources) {
        return new SourceLoader(sourceId, eventEmitter, stateStore, sources);
    }

    public static TrackProvider create(tl.a_2 sourceIdProvider, tl.a_2 eventEmitterProvider, tl.a_2 stateStoreProvider, tl.a_2 playlistSourcesProvider) {
        return new TrackProvider(sourceIdProvider, eventEmitterProvider, stateStoreProvider, playlistSourcesProvider);
    }

    @Override
    public SourceLoader get() {
        // The source id provider must return a String, or this cast fails.
        return createTrack((String) sourceIdProvider.get(), (EventEmitter4) eventEmitterProvider.get(), (ExtendedStateStore) stateStoreProvider.get(), (PlaylistSources) playlistSourcesProvider.get());
    }
}
