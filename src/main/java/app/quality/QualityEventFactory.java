/*
 * Builds a quality tracker from a scope factory, an extended state store and an event emitter. The
 * providers are only stored until get(), which calls each once in that order. It casts the raw
 * results, so a provider of the wrong type fails there.
 */
package app.quality;

import app.events.EventEmitter4;
import app.scope.ScopeFactory;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's quality tracker for the component: a new QualityTracker per get().
 */
public final class QualityEventFactory implements Factory<QualityTracker> {
    /**
     * Raw Provider fields, typed only through the casts in get().
     */
    private final Provider scopeProvider;
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;

    public QualityEventFactory(Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider) {
        this.scopeProvider = scopeProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    /**
     * Static equivalent of the constructor; same three providers in the same order.
     */
    public static QualityEventFactory create(Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider) {
        return new QualityEventFactory(scopeProvider, storeProvider, eventEmitterProvider);
    }

    @Override
    public QualityTracker get() {
        // Scope comes first, then store, then emitter, matching QualityTracker's constructor.
        return new QualityTracker((ScopeFactory) scopeProvider.get(), (ExtendedStateStore) storeProvider.get(), (EventEmitter4) eventEmitterProvider.get());
    }
}
