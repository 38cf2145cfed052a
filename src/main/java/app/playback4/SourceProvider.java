package app.playback4;

import player.state.SessionStore;

/**
 * Builds a new SourceManager on each get(), resolving both dependencies from their providers at
 * call time.
 */
public final class SourceProvider implements sl.b_2 {
    private final tl.a_2 sourceFactory;
    private final tl.a_2 listenerProvider;

    public SourceProvider(tl.a_2 sourceFactory, tl.a_2 listenerProvider) {
        this.sourceFactory = sourceFactory;
        this.listenerProvider = listenerProvider;
    }

    public static SourceManager createSource(SessionStore sessionStore, PlayerSourceApi sourceApi) {
        return new SourceManager(sessionStore, sourceApi);
    }

    public static SourceProvider create(tl.a_2 sourceFactory, tl.a_2 listenerProvider) {
        return new SourceProvider(sourceFactory, listenerProvider);
    }

    @Override
    public SourceManager get() {
        // The providers are assumed to yield a SessionStore and a PlayerSourceApi. A different
        // type fails here with a ClassCastException.
        return createSource((SessionStore) sourceFactory.get(), (PlayerSourceApi) listenerProvider.get());
    }
}
