/*
 * Dagger Factory that builds a new SourceManager from a SessionStore and a PlayerSourceApi, each
 * fetched from a raw Provider on every get() call.
 */
package app.playback4;

import dagger.internal.Factory;
import javax.inject.Provider;
import player.state.SessionStore;

public final class SourceProvider implements Factory<SourceManager> {
    private final Provider sourceFactory;
    private final Provider listenerProvider;

    public SourceProvider(Provider sourceFactory, Provider listenerProvider) {
        this.sourceFactory = sourceFactory;
        this.listenerProvider = listenerProvider;
    }

    public static SourceManager createSource(SessionStore sessionStore, PlayerSourceApi sourceApi) {
        return new SourceManager(sessionStore, sourceApi);
    }

    public static SourceProvider create(Provider sourceFactory, Provider listenerProvider) {
        return new SourceProvider(sourceFactory, listenerProvider);
    }

    @Override
    public SourceManager get() {
        // sourceFactory supplies the SessionStore and listenerProvider supplies the
        // PlayerSourceApi. A value of another type fails here with ClassCastException.
        return createSource((SessionStore) sourceFactory.get(), (PlayerSourceApi) listenerProvider.get());
    }
}
