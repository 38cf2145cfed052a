/*
 * Dagger factory for SourceBufferTimes: on each get() it reads the source id, the state store and
 * a ConfiguredLoaderTrackerFactory from three raw providers and passes them to the constructor in
 * that order.
 */
package app.buffer;

import app.playback5.ConfiguredLoaderTrackerFactory;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's buffer position translator for the component: a new SourceBufferTimes per get().
 */
public final class BufferSourceFactory implements Factory<SourceBufferTimes> {
    private final Provider sourceIdProvider;
    private final Provider storeProvider;
    private final Provider loaderFactoryProvider;

    /**
     * Argument order is positional and unchecked, since every provider has the same raw type; keep
     * it equal to the cast order in get().
     */
    public BufferSourceFactory(Provider sourceIdProvider, Provider storeProvider, Provider loaderFactoryProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.storeProvider = storeProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
    }

    public static BufferSourceFactory create(Provider sourceIdProvider, Provider storeProvider, Provider loaderFactoryProvider) {
        return new BufferSourceFactory(sourceIdProvider, storeProvider, loaderFactoryProvider);
    }

    @Override
    public SourceBufferTimes get() {
        return new SourceBufferTimes((String) sourceIdProvider.get(), (ExtendedStateStore) storeProvider.get(), (ConfiguredLoaderTrackerFactory) loaderFactoryProvider.get());
    }
}
