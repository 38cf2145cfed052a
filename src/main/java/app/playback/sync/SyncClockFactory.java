/*
 * Creates an HlsScteTracker for one source from its id, a scope factory, the extended state store,
 * an event emitter, the player controller and a track filter. Every provider is asked again on
 * each get(), and none is resolved earlier. The parameter list matches SyncTimeFactory's, except
 * that the source id comes first here and second there. Wiring both the same way would cast a
 * String to ScopeFactory and fail.
 */
package app.playback.sync;

import app.events.EventEmitter4;
import app.hls.TrackFilter;
import app.playback3.PlayerController;
import app.scope.ScopeFactory;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's SCTE tracker for the component: a new HlsScteTracker per get().
 */
public final class SyncClockFactory implements Factory<HlsScteTracker> {
    /**
     * Cast to String in get(); a provider bound to a value of any other type fails there.
     */
    private final Provider sourceIdProvider;
    private final Provider scopeProvider;
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;
    private final Provider controllerProvider;
    private final Provider trackFilterProvider;

    public SyncClockFactory(Provider sourceIdProvider, Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider, Provider controllerProvider, Provider trackFilterProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.scopeProvider = scopeProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.controllerProvider = controllerProvider;
        this.trackFilterProvider = trackFilterProvider;
    }

    public static SyncClockFactory create(Provider sourceIdProvider, Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider, Provider controllerProvider, Provider trackFilterProvider) {
        return new SyncClockFactory(sourceIdProvider, scopeProvider, storeProvider, eventEmitterProvider, controllerProvider, trackFilterProvider);
    }

    @Override
    public HlsScteTracker get() {
        return new HlsScteTracker((String) sourceIdProvider.get(), (ScopeFactory) scopeProvider.get(), (ExtendedStateStore) storeProvider.get(), (EventEmitter4) eventEmitterProvider.get(), (PlayerController) controllerProvider.get(), (TrackFilter) trackFilterProvider.get());
    }
}
