/*
 * Dagger factory for the BufferApi binding: each get() takes a SessionManager from its single
 * provider and wraps it in a StoreBufferApi, returned only as the interface.
 */
package app.buffer;

import com.bitmovin.player.api.buffer.BufferApi;
import player.state.SessionManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The player's buffer API for the component: a new StoreBufferApi on the provided store per get().
 */
public final class BufferProviderFactory implements Factory<BufferApi> {
    /**
     * Must yield a SessionManager; get() casts to it.
     */
    private final Provider storeProvider;

    public BufferProviderFactory(Provider storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static BufferProviderFactory create(Provider storeProvider) {
        return new BufferProviderFactory(storeProvider);
    }

    @Override
    public BufferApi get() {
        return new StoreBufferApi((SessionManager) storeProvider.get());
    }
}
