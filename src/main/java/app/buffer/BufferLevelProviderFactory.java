/*
 * Dagger factory that builds a ConditionalBufferLevelProvider from the state store and a
 * StoreBufferLevelProvider, fetching both from their providers afresh on every get().
 */
package app.buffer;

import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's buffer levels while no remote device is connected, for the component: a new ConditionalBufferLevelProvider per get().
 */
public final class BufferLevelProviderFactory implements Factory<ConditionalBufferLevelProvider> {
    private final Provider storeProvider;
    private final Provider bufferLevelProvider;

    public BufferLevelProviderFactory(Provider storeProvider, Provider bufferLevelProvider) {
        this.storeProvider = storeProvider;
        this.bufferLevelProvider = bufferLevelProvider;
    }

    public static BufferLevelProviderFactory create(Provider storeProvider, Provider bufferLevelProvider) {
        return new BufferLevelProviderFactory(storeProvider, bufferLevelProvider);
    }

    @Override
    public ConditionalBufferLevelProvider get() {
        // Whether the store and the inner provider are shared between calls depends on how their
        // providers are scoped; the casts throw ClassCastException if a binding yields another
        // type.
        return new ConditionalBufferLevelProvider((ExtendedStateStore) storeProvider.get(), (StoreBufferLevelProvider) bufferLevelProvider.get());
    }
}
