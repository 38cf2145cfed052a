package app.playback4;

import app.scope.ScopeFactory;

/**
 * Creates a new UrlRequestLoader on each get() from the ScopeFactory that the provider returns.
 */
public final class UrlRequestLoaderProvider implements sl.b_2 {
    private final tl.a_2 scopeFactoryProvider;

    public UrlRequestLoaderProvider(tl.a_2 scopeFactoryProvider) {
        this.scopeFactoryProvider = scopeFactoryProvider;
    }

    public static UrlRequestLoader createLoader(ScopeFactory scopeFactory) {
        return new UrlRequestLoader(scopeFactory);
    }

    public static UrlRequestLoaderProvider create(tl.a_2 scopeFactoryProvider) {
        return new UrlRequestLoaderProvider(scopeFactoryProvider);
    }

    @Override
    public UrlRequestLoader get() {
        // A non-ScopeFactory value fails here with a ClassCastException.
        return createLoader((ScopeFactory) scopeFactoryProvider.get());
    }
}
