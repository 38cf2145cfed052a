/*
 * Dagger factory that makes a PlayerEventForwarder from the store callbacks, the playlist sources
 * and the player controller. get() asks each of the three providers on every call and casts the
 * results, so any sharing between forwarders follows the providers' scoping.
 */
package app.session;

import app.playback3.PlayerController;
import app.playback4.PlaylistSources;
import app.playback5.PlayerEventForwarder;
import player.state.StoreCallbacks;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's active-period forwarder for the component: a new PlayerEventForwarder per get().
 */
public final class PlaybackStatusFactory implements Factory<PlayerEventForwarder> {
    private final Provider storeProvider;
    private final Provider sourcesProvider;
    private final Provider controllerProvider;

    public PlaybackStatusFactory(Provider storeProvider, Provider sourcesProvider, Provider controllerProvider) {
        this.storeProvider = storeProvider;
        this.sourcesProvider = sourcesProvider;
        this.controllerProvider = controllerProvider;
    }

    public static PlaybackStatusFactory create(Provider storeProvider, Provider sourcesProvider, Provider controllerProvider) {
        return new PlaybackStatusFactory(storeProvider, sourcesProvider, controllerProvider);
    }

    @Override
    public PlayerEventForwarder get() {
        // Arguments go in the forwarder's constructor order: store, sources, controller. A
        // provider bound to another type fails here with ClassCastException.
        return new PlayerEventForwarder((StoreCallbacks) storeProvider.get(), (PlaylistSources) sourcesProvider.get(), (PlayerController) controllerProvider.get());
    }
}
