/*
 * Dagger Factory that builds a SourceLoader from a source id string, an EventEmitter4, an extended
 * state store and the playlist sources. The four raw Provider values are cast in get() and passed
 * to createTrack, which returns a new SourceLoader on each call.
 */
package app.playback4;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.events.EventEmitter4;
import player.state.ExtendedStateStore;

public final class TrackProvider implements Factory<SourceLoader> {
    private final Provider eventEmitterProvider;
    private final Provider playlistSourcesProvider;
    private final Provider sourceIdProvider;
    private final Provider stateStoreProvider;

    /**
     * The argument order is source id, emitter, state store, then sources. Every argument is
     * Provider, so a swap is only caught at runtime.
     */
    public TrackProvider(Provider sourceIdProvider, Provider eventEmitterProvider, Provider stateStoreProvider, Provider playlistSourcesProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.stateStoreProvider = stateStoreProvider;
        this.playlistSourcesProvider = playlistSourcesProvider;
    }

    /**
     * Takes EventEmitter4, not the EventEmitter3 the other providers here use, so the emitter
     * binding must supply that type.
     */
    public static SourceLoader createTrack(String sourceId, EventEmitter4 eventEmitter, ExtendedStateStore stateStore, PlaylistSources sources) {
        return new SourceLoader(sourceId, eventEmitter, stateStore, sources);
    }

    public static TrackProvider create(Provider sourceIdProvider, Provider eventEmitterProvider, Provider stateStoreProvider, Provider playlistSourcesProvider) {
        return new TrackProvider(sourceIdProvider, eventEmitterProvider, stateStoreProvider, playlistSourcesProvider);
    }

    @Override
    public SourceLoader get() {
        // The source id is fetched first. A null id reaches SourceLoader unchecked, because a cast
        // to String lets null through.
        return createTrack((String) sourceIdProvider.get(), (EventEmitter4) eventEmitterProvider.get(), (ExtendedStateStore) stateStoreProvider.get(), (PlaylistSources) playlistSourcesProvider.get());
    }
}
