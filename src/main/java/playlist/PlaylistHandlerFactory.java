/*
 * A Dagger factory: it holds four untyped providers and, on each get(), takes one object from each
 * to build a PlayerSourceSync. Because the providers are raw, the type of each binding is checked
 * only by the casts in get().
 */
package playlist;

import app.events.EventEmitter3;
import app.playback3.PlayerController;
import app.playback4.PlaylistSources;
import dagger.internal.Factory;
import javax.inject.Provider;
import player.state.SessionStore;

/**
 * Builds the playlist's PlayerSourceSync, which keeps the active source id in step with media
 * transitions: a new instance per get().
 */
public final class PlaylistHandlerFactory implements Factory<PlayerSourceSync> {
    private final Provider storeProvider;
    private final Provider exoPlayerProvider;
    private final Provider eventEmitterProvider;
    private final Provider sourceProvider;

    public PlaylistHandlerFactory(Provider storeProvider, Provider exoPlayerProvider, Provider eventEmitterProvider, Provider sourceProvider) {
        this.storeProvider = storeProvider;
        this.exoPlayerProvider = exoPlayerProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.sourceProvider = sourceProvider;
    }

    public static PlaylistHandlerFactory create(Provider storeProvider, Provider exoPlayerProvider, Provider eventEmitterProvider, Provider sourceProvider) {
        return new PlaylistHandlerFactory(storeProvider, exoPlayerProvider, eventEmitterProvider, sourceProvider);
    }

    @Override
    public PlayerSourceSync get() {
        // Arguments follow the constructor's order: the store, exoPlayerProvider's
        // PlayerController, the event emitter, then the playlist sources. A binding of the wrong
        // type throws ClassCastException here.
        return new PlayerSourceSync((SessionStore) storeProvider.get(), (PlayerController) exoPlayerProvider.get(), (EventEmitter3) eventEmitterProvider.get(), (PlaylistSources) sourceProvider.get());
    }
}
