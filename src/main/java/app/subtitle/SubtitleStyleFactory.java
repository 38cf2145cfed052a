/*
 * Dagger factory that makes a ForcedSubtitleSync for one source from the source id, extended state
 * store and scope factory, building a new one on every get().
 */
package app.subtitle;

import app.scope.ScopeFactory;
import app.subtitle2.ForcedSubtitleSync;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's forced subtitle sync for the component: a new ForcedSubtitleSync per get().
 */
public final class SubtitleStyleFactory implements Factory<ForcedSubtitleSync> {
    private final Provider sourceIdProvider;
    private final Provider storeProvider;
    private final Provider scopeProvider;

    public SubtitleStyleFactory(Provider sourceIdProvider, Provider storeProvider, Provider scopeProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.storeProvider = storeProvider;
        this.scopeProvider = scopeProvider;
    }

    public static SubtitleStyleFactory create(Provider sourceIdProvider, Provider storeProvider, Provider scopeProvider) {
        return new SubtitleStyleFactory(sourceIdProvider, storeProvider, scopeProvider);
    }

    @Override
    public ForcedSubtitleSync get() {
        // The providers are read on each call and cast in constructor order. The source id
        // provider must yield a String, and a mismatched binding throws ClassCastException.
        return new ForcedSubtitleSync((String) sourceIdProvider.get(), (ExtendedStateStore) storeProvider.get(), (ScopeFactory) scopeProvider.get());
    }
}
