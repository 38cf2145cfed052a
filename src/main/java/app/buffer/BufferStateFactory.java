/*
 * Dagger factory for SourceBufferLevelUpdater. It stores seven raw providers and, on every get(),
 * asks each for a value, casts it to the constructor's parameter type and builds a new updater;
 * nothing is cached here, so whether the store, scope factory, translator, controller or emitter
 * are shared comes only from the providers' own scoping.
 */
package app.buffer;

import app.events.EventEmitter4;
import app.hls.ComponentFactory;
import app.playback3.PlayerController;
import app.scope.ScopeFactory;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's buffered-range updater for the component: a new SourceBufferLevelUpdater per get().
 */
public final class BufferStateFactory implements Factory<SourceBufferLevelUpdater> {
    private final Provider sourceIdProvider;
    private final Provider storeProvider;
    private final Provider scopeProvider;
    private final Provider translatorProvider;
    private final Provider controllerProvider;
    private final Provider eventEmitterProvider;
    private final Provider componentFactoryProvider;

    /**
     * All seven parameters share the raw Provider type, so a swapped pair compiles and fails only
     * at get() with a ClassCastException; the order is source id, store, scope, translator,
     * controller, event emitter, component factory.
     */
    public BufferStateFactory(Provider sourceIdProvider, Provider storeProvider, Provider scopeProvider, Provider translatorProvider, Provider controllerProvider, Provider eventEmitterProvider, Provider componentFactoryProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.storeProvider = storeProvider;
        this.scopeProvider = scopeProvider;
        this.translatorProvider = translatorProvider;
        this.controllerProvider = controllerProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.componentFactoryProvider = componentFactoryProvider;
    }

    public static BufferStateFactory create(Provider sourceIdProvider, Provider storeProvider, Provider scopeProvider, Provider translatorProvider, Provider controllerProvider, Provider eventEmitterProvider, Provider componentFactoryProvider) {
        return new BufferStateFactory(sourceIdProvider, storeProvider, scopeProvider, translatorProvider, controllerProvider, eventEmitterProvider, componentFactoryProvider);
    }

    @Override
    public SourceBufferLevelUpdater get() {
        return new SourceBufferLevelUpdater((String) sourceIdProvider.get(), (ExtendedStateStore) storeProvider.get(), (ScopeFactory) scopeProvider.get(), (SourceBufferPositionTranslator) translatorProvider.get(), (PlayerController) controllerProvider.get(), (EventEmitter4) eventEmitterProvider.get(), (ComponentFactory) componentFactoryProvider.get());
    }
}
