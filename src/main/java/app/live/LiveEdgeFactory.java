/*
 * Dagger factory that pairs four raw providers with the four DvrWindowListener constructor
 * parameters; each get() resolves them in field order and builds the listener from the results.
 */
package app.live;

import app.events.EventEmitter4;
import app.playback3.PlayerController;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's DVR window listener for the component: a new DvrWindowListener per get().
 */
public final class LiveEdgeFactory implements Factory<DvrWindowListener> {
    /**
     * Yields the source id; get() casts its value to String, so any other type fails there with a
     * ClassCastException.
     */
    private final Provider sourceIdProvider;
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;
    private final Provider controllerProvider;

    public LiveEdgeFactory(Provider sourceIdProvider, Provider storeProvider, Provider eventEmitterProvider, Provider controllerProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.controllerProvider = controllerProvider;
    }

    public static LiveEdgeFactory create(Provider sourceIdProvider, Provider storeProvider, Provider eventEmitterProvider, Provider controllerProvider) {
        return new LiveEdgeFactory(sourceIdProvider, storeProvider, eventEmitterProvider, controllerProvider);
    }

    @Override
    public DvrWindowListener get() {
        // A null from any provider passes its cast unchanged, so the listener's constructor
        // receives exactly what the providers return.
        return new DvrWindowListener((String) sourceIdProvider.get(), (ExtendedStateStore) storeProvider.get(), (EventEmitter4) eventEmitterProvider.get(), (PlayerController) controllerProvider.get());
    }
}
