/*
 * Builds a StoreSeekHandler around the SessionStore; get resolves the single provider and returns
 * a new handler on each call.
 */
package app.live;

import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SegmentFactory implements Factory {
    private final Provider sessionStore;

    public SegmentFactory(Provider sessionStore) {
        this.sessionStore = sessionStore;
    }

    public static StoreSeekHandler newInstance(SessionStore sessionStore0) {
        return new StoreSeekHandler(sessionStore0);
    }

    public static SegmentFactory newProvider(Provider provider0) {
        return new SegmentFactory(provider0);
    }

    @Override
    public StoreSeekHandler get() {
        // A provider that does not yield a SessionStore throws ClassCastException here.
        return SegmentFactory.newInstance(((SessionStore)this.sessionStore.get()));
    }
}
