/*
 * Builds an ActivePeriodProcessor from six providers: the source id, a scope factory, the playlist
 * sources, the state store, the event emitter and the player controller. Every get() asks each
 * provider again and passes the values on in that order, so whether instances are shared depends
 * on the providers and not on this factory.
 */
package activeperiod;

import app.events.EventEmitter4;
import app.playback3.PlayerController;
import app.playback4.PlaylistSources;
import app.scope.ScopeFactory;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's active period processor for the component: a new ActivePeriodProcessor per get().
 */
public final class TrackSourceFactory implements Factory<ActivePeriodProcessor> {
    private final Provider sourceIdProvider;
    private final Provider scopeProvider;
    private final Provider sourcesProvider;
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;
    private final Provider controllerProvider;

    /**
     * Only stores the providers and calls none of them, so nothing in the graph is created until
     * get() runs.
     */
    public TrackSourceFactory(Provider sourceIdProvider, Provider scopeProvider, Provider sourcesProvider, Provider storeProvider, Provider eventEmitterProvider, Provider controllerProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.scopeProvider = scopeProvider;
        this.sourcesProvider = sourcesProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.controllerProvider = controllerProvider;
    }

    public static TrackSourceFactory create(Provider sourceIdProvider, Provider scopeProvider, Provider sourcesProvider, Provider storeProvider, Provider eventEmitterProvider, Provider controllerProvider) {
        return new TrackSourceFactory(sourceIdProvider, scopeProvider, sourcesProvider, storeProvider, eventEmitterProvider, controllerProvider);
    }

    @Override
    public ActivePeriodProcessor get() {
        // Each raw provider's value is cast here, and a mismatched type throws ClassCastException
        // at this call.
        return new ActivePeriodProcessor((String) sourceIdProvider.get(), (ScopeFactory) scopeProvider.get(), (PlaylistSources) sourcesProvider.get(), (ExtendedStateStore) storeProvider.get(), (EventEmitter4) eventEmitterProvider.get(), (PlayerController) controllerProvider.get());
    }
}
