/*
 * Dagger factory that makes a SubtitleTrackManager for one source from the scope factory, extended
 * state store and event emitter, building a new one on every get().
 */
package app.subtitle;

import app.events.EventEmitter4;
import app.scope.ScopeFactory;
import app.subtitle2.SubtitleTrackManager;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's subtitle tracks for the component: a new SubtitleTrackManager per get().
 */
public final class SubtitleLoaderFactory implements Factory<SubtitleTrackManager> {
    private final Provider scopeProvider;
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;

    public SubtitleLoaderFactory(Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider) {
        this.scopeProvider = scopeProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static SubtitleLoaderFactory create(Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider) {
        return new SubtitleLoaderFactory(scopeProvider, storeProvider, eventEmitterProvider);
    }

    @Override
    public SubtitleTrackManager get() {
        // Each provider is read again on every call and cast in constructor order: scope, store,
        // emitter. A mismatched binding throws ClassCastException, and any sharing follows the
        // providers' scoping.
        return new SubtitleTrackManager((ScopeFactory) scopeProvider.get(), (ExtendedStateStore) storeProvider.get(), (EventEmitter4) eventEmitterProvider.get());
    }
}
