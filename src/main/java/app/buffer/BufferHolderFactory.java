/*
 * Builds a PlayerBufferSync from a scope factory, a SessionStore and an AdaptiveBitrateController;
 * each get() asks the three providers again and constructs a new sync object.
 */
package app.buffer;

import app.playback3.AdaptiveBitrateController;
import app.scope.ScopeFactory;
import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's buffer settings sync for the component: a new PlayerBufferSync per get().
 */
public final class BufferHolderFactory implements Factory<PlayerBufferSync> {
    private final Provider scopeProvider;
    /**
     * Unlike the audio factories, this store is cast to SessionStore rather than
     * ExtendedStateStore.
     */
    private final Provider storeProvider;
    private final Provider bitrateControllerProvider;

    public BufferHolderFactory(Provider scopeProvider, Provider storeProvider, Provider bitrateControllerProvider) {
        this.scopeProvider = scopeProvider;
        this.storeProvider = storeProvider;
        this.bitrateControllerProvider = bitrateControllerProvider;
    }

    public static BufferHolderFactory create(Provider scopeProvider, Provider storeProvider, Provider bitrateControllerProvider) {
        return new BufferHolderFactory(scopeProvider, storeProvider, bitrateControllerProvider);
    }

    @Override
    public PlayerBufferSync get() {
        // Values are cast in constructor order of scope, store and controller, and a mismatched
        // provider throws ClassCastException at this call.
        return new PlayerBufferSync((ScopeFactory) scopeProvider.get(), (SessionStore) storeProvider.get(), (AdaptiveBitrateController) bitrateControllerProvider.get());
    }
}
