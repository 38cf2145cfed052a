/*
 * Dagger factory that builds a CastStoreSync from a SessionStore provider and a
 * CastMessagingService provider; create wraps the two providers, and get resolves both and calls
 * newInstance, so each get() constructs a new CastStoreSync.
 */
package app.cast;

import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LiveWindowFactory implements Factory {
    private final Provider sessionStore;
    private final Provider castMessagingService;

    public LiveWindowFactory(Provider sessionStore, Provider castMessagingService) {
        this.sessionStore = sessionStore;
        this.castMessagingService = castMessagingService;
    }

    public static CastStoreSync newInstance(SessionStore sessionStore0, CastMessagingService castMessagingService0) {
        return new CastStoreSync(sessionStore0, castMessagingService0);
    }

    public static LiveWindowFactory create(Provider provider0, Provider provider1) {
        return new LiveWindowFactory(provider0, provider1);
    }

    @Override
    public CastStoreSync get() {
        // The raw providers are cast here, so a provider bound to the wrong type fails with
        // ClassCastException only when get() runs, not when the factory is created.
        return LiveWindowFactory.newInstance(((SessionStore)this.sessionStore.get()), ((CastMessagingService)this.castMessagingService.get()));
    }
}
