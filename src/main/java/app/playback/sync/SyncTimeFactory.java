/*
 * Creates an EmsgSourceHandler, the type SourceBundleFactory receives through
 * dashEventStreamMetadataTranslatorProvider. It takes the same six dependencies as
 * SyncClockFactory, but with the scope factory first and the source id second, and get() casts in
 * exactly that order. Providers are resolved on every get() and never earlier.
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
 * The source's emsg handler for the component: a new EmsgSourceHandler per get().
 */
public final class SyncTimeFactory implements Factory<EmsgSourceHandler> {
    private final Provider scopeProvider;
    /**
     * Cast to String; swapping it with scopeProvider compiles, because both are raw providers, but
     * fails with ClassCastException in get().
     */
    private final Provider sourceIdProvider;
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;
    /**
     * Cast to PlayerController, the same type the other sync factories and SourceBundleFactory's
     * exoPlayerProvider supply.
     */
    private final Provider controllerProvider;
    private final Provider trackFilterProvider;

    public SyncTimeFactory(Provider scopeProvider, Provider sourceIdProvider, Provider storeProvider, Provider eventEmitterProvider, Provider controllerProvider, Provider trackFilterProvider) {
        this.scopeProvider = scopeProvider;
        this.sourceIdProvider = sourceIdProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.controllerProvider = controllerProvider;
        this.trackFilterProvider = trackFilterProvider;
    }

    public static SyncTimeFactory create(Provider scopeProvider, Provider sourceIdProvider, Provider storeProvider, Provider eventEmitterProvider, Provider controllerProvider, Provider trackFilterProvider) {
        return new SyncTimeFactory(scopeProvider, sourceIdProvider, storeProvider, eventEmitterProvider, controllerProvider, trackFilterProvider);
    }

    @Override
    public EmsgSourceHandler get() {
        return new EmsgSourceHandler((ScopeFactory) scopeProvider.get(), (String) sourceIdProvider.get(), (ExtendedStateStore) storeProvider.get(), (EventEmitter4) eventEmitterProvider.get(), (PlayerController) controllerProvider.get(), (TrackFilter) trackFilterProvider.get());
    }
}
