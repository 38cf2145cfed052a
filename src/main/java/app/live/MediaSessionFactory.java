/*
 * Dagger factory for SourceDurationReporter, built from a ScopeFactory, an ExtendedStateStore and
 * an EventEmitter4; create keeps the three providers, and get resolves them in that order on each
 * call and returns a new reporter every time.
 */
package app.live;

import app.events.EventEmitter4;
import app.scope.ScopeFactory;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MediaSessionFactory implements Factory {
    private final Provider scopeFactory;
    private final Provider extendedStateStore;
    private final Provider eventEmitter;

    public MediaSessionFactory(Provider scopeFactory, Provider extendedStateStore, Provider eventEmitter) {
        this.scopeFactory = scopeFactory;
        this.extendedStateStore = extendedStateStore;
        this.eventEmitter = eventEmitter;
    }

    public static SourceDurationReporter newInstance(ScopeFactory scopeFactory0, ExtendedStateStore extendedStateStore0, EventEmitter4 eventEmitter40) {
        return new SourceDurationReporter(scopeFactory0, extendedStateStore0, eventEmitter40);
    }

    public static MediaSessionFactory create(Provider provider0, Provider provider1, Provider provider2) {
        return new MediaSessionFactory(provider0, provider1, provider2);
    }

    @Override
    public SourceDurationReporter get() {
        // The casts are positional: the first provider given to create must supply the
        // ScopeFactory, the second the ExtendedStateStore and the third the EventEmitter4.
        return MediaSessionFactory.newInstance(((ScopeFactory)this.scopeFactory.get()), ((ExtendedStateStore)this.extendedStateStore.get()), ((EventEmitter4)this.eventEmitter.get()));
    }
}
