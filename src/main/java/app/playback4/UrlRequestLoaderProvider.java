/*
 * Dagger Factory that builds a new UrlRequestLoader from a ScopeFactory on each get() call.
 */
package app.playback4;

import app.scope.ScopeFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UrlRequestLoaderProvider implements Factory<UrlRequestLoader> {
    private final Provider scopeFactoryProvider;

    public UrlRequestLoaderProvider(Provider scopeFactoryProvider) {
        this.scopeFactoryProvider = scopeFactoryProvider;
    }

    public static UrlRequestLoader createLoader(ScopeFactory scopeFactory) {
        return new UrlRequestLoader(scopeFactory);
    }

    public static UrlRequestLoaderProvider create(Provider scopeFactoryProvider) {
        return new UrlRequestLoaderProvider(scopeFactoryProvider);
    }

    @Override
    public UrlRequestLoader get() {
        // The scope factory is fetched from the raw Provider on each call and cast. A value of
        // another type fails with ClassCastException.
        return createLoader((ScopeFactory) scopeFactoryProvider.get());
    }
}
