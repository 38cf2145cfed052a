/*
 * Dagger factory that builds an HlsDrmInitTracker from five injected providers. get() pulls one
 * value from each provider, casts it to the type the tracker's constructor expects and hands the
 * values to createInstance, so every call yields a new tracker. createProvider and createInstance
 * are static entry points that let component code build the factory or the tracker directly,
 * without going through get().
 */
package app.drm;

import app.events.EventEmitter4;
import app.playback3.PlayerController;
import app.scope.ScopeFactory;
import dagger.internal.Factory;
import javax.inject.Provider;
import player.state.ExtendedStateStore;

public final class CacheProvider implements Factory {
    private final Provider eventEmitterProvider;
    private final Provider playerControllerProvider;
    private final Provider scopeFactoryProvider;
    private final Provider sourceIdProvider;
    private final Provider stateStoreProvider;

    public CacheProvider(Provider sourceIdProvider, Provider scopeFactoryProvider, Provider stateStoreProvider, Provider eventEmitterProvider, Provider playerControllerProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.scopeFactoryProvider = scopeFactoryProvider;
        this.stateStoreProvider = stateStoreProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.playerControllerProvider = playerControllerProvider;
    }

    public static HlsDrmInitTracker createInstance(String sourceId, ScopeFactory scopeFactory, ExtendedStateStore extendedStateStore, EventEmitter4 eventEmitter4, PlayerController playerController) {
        return new HlsDrmInitTracker(sourceId, scopeFactory, extendedStateStore, eventEmitter4, playerController);
    }

    public static CacheProvider createProvider(Provider sourceIdProvider, Provider scopeFactoryProvider, Provider stateStoreProvider, Provider eventEmitterProvider, Provider playerControllerProvider) {
        return new CacheProvider(sourceIdProvider, scopeFactoryProvider, stateStoreProvider, eventEmitterProvider, playerControllerProvider);
    }

    @Override // javax.inject.Provider
    public HlsDrmInitTracker get() {
        // The provider fields are raw, so each cast relies on the wired provider supplying the
        // matching type. A mismatch fails with a ClassCastException at this call, not at
        // construction.
        return createInstance((String) this.sourceIdProvider.get(), (ScopeFactory) this.scopeFactoryProvider.get(), (ExtendedStateStore) this.stateStoreProvider.get(), (EventEmitter4) this.eventEmitterProvider.get(), (PlayerController) this.playerControllerProvider.get());
    }
}
