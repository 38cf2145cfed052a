/*
 * Dagger factory for StoreBufferLevelProvider: on each get() it pulls the source id, the state
 * store and the bitrate controller from three providers and passes them to the constructor in that
 * order.
 */
package app.buffer;

import app.playback3.AdaptiveBitrateController;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's buffer levels for the component: a new StoreBufferLevelProvider per get().
 */
public final class BufferLevelFactory implements Factory<StoreBufferLevelProvider> {
    private final Provider sourceIdProvider;
    private final Provider storeProvider;
    private final Provider bitrateControllerProvider;

    /**
     * The providers are raw and all of one type, so the compiler cannot catch swapped arguments;
     * keep the order of get(): source id, store, bitrate controller.
     */
    public BufferLevelFactory(Provider sourceIdProvider, Provider storeProvider, Provider bitrateControllerProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.storeProvider = storeProvider;
        this.bitrateControllerProvider = bitrateControllerProvider;
    }

    public static BufferLevelFactory of(Provider sourceIdProvider, Provider storeProvider, Provider bitrateControllerProvider) {
        return new BufferLevelFactory(sourceIdProvider, storeProvider, bitrateControllerProvider);
    }

    @Override
    public StoreBufferLevelProvider get() {
        return new StoreBufferLevelProvider((String) sourceIdProvider.get(), (ExtendedStateStore) storeProvider.get(), (AdaptiveBitrateController) bitrateControllerProvider.get());
    }
}
