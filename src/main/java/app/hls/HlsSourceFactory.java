/*
 * Dagger factory for DisplaySizeProvider: each get() takes an Android Context from its single
 * provider and builds a new provider on it.
 */
package app.hls;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The player's display size source for the component: a new DisplaySizeProvider per get().
 */
public final class HlsSourceFactory implements Factory<DisplaySizeProvider> {
    /**
     * Must yield a Context; get() casts to it.
     */
    private final Provider contextProvider;

    public HlsSourceFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static HlsSourceFactory create(Provider contextProvider) {
        return new HlsSourceFactory(contextProvider);
    }

    @Override
    public DisplaySizeProvider get() {
        return new DisplaySizeProvider((Context) contextProvider.get());
    }
}
