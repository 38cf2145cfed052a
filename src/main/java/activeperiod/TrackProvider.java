/*
 * Implements sl.Factory to assemble an ActivePeriodProcessor from six tl.Provider values, which
 * supply a String, a ScopeFactory, a PlaylistSources, an ExtendedStateStore, an EventEmitter4 and
 * a PlayerController. Each get() reads every provider once and constructs a new processor, caching
 * nothing. The newProvider and createTrack methods let callers make the factory or the processor
 * directly.
 */
package activeperiod;

import app.events.EventEmitter4;
import app.playback3.PlayerController;
import app.playback4.PlaylistSources;
import app.scope.ScopeFactory;
import player.state.ExtendedStateStore;

public final class TrackProvider implements sl.Factory {
    private final tl.Provider nameProvider;
    private final tl.Provider mediaProvider;
    private final tl.Provider sourceProvider;
    private final tl.Provider formatProvider;
    private final tl.Provider configProvider;
    private final tl.Provider listenerProvider;

    public TrackProvider(tl.Provider nameProvider, tl.Provider mediaProvider, tl.Provider sourceProvider, tl.Provider formatProvider, tl.Provider configProvider, tl.Provider listenerProvider) {
        this.nameProvider = nameProvider;
        this.mediaProvider = mediaProvider;
        this.sourceProvider = sourceProvider;
        this.formatProvider = formatProvider;
        this.configProvider = configProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public ActivePeriodProcessor get() {
        // Each raw value is cast to the slot it fills, e.g. mediaProvider supplies the
        // ScopeFactory and formatProvider the ExtendedStateStore. A wrong binding throws
        // ClassCastException here.
        return createTrack((String) nameProvider.get(), (ScopeFactory) mediaProvider.get(), (PlaylistSources) sourceProvider.get(), (ExtendedStateStore) formatProvider.get(), (EventEmitter4) configProvider.get(), (PlayerController) listenerProvider.get());
    }

    public static TrackProvider newProvider(tl.Provider nameProvider, tl.Provider mediaProvider, tl.Provider sourceProvider, tl.Provider formatProvider, tl.Provider configProvider, tl.Provider listenerProvider) {
        return new TrackProvider(nameProvider, mediaProvider, sourceProvider, formatProvider, configProvider, listenerProvider);
    }

    /**
     * Arguments pass to the ActivePeriodProcessor constructor unchanged and in order.
     */
    public static ActivePeriodProcessor createTrack(String iD, ScopeFactory dispatcher, PlaylistSources clock, ExtendedStateStore store, EventEmitter4 cache, PlayerController listener) {
        return new ActivePeriodProcessor(iD, dispatcher, clock, store, cache, listener);
    }
}
