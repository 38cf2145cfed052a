/*
 * Dagger factory for StorePlaybackTimeProvider, which takes the SessionStore, PlaylistSources and
 * a PlayerController; newProvider keeps the providers, and get resolves all three on each call and
 * produces a new instance every time.
 */
package app.live;

import app.playback3.PlayerController;
import app.playback4.PlaylistSources;
import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SeekerFactory implements Factory {
    private final Provider sessionStore;
    private final Provider playlistSources;
    private final Provider playerController;

    public SeekerFactory(Provider sessionStore, Provider playlistSources, Provider playerController) {
        this.sessionStore = sessionStore;
        this.playlistSources = playlistSources;
        this.playerController = playerController;
    }

    public static StorePlaybackTimeProvider newInstance(SessionStore sessionStore0, PlaylistSources playlistSources0, PlayerController playerController0) {
        return new StorePlaybackTimeProvider(sessionStore0, playlistSources0, playerController0);
    }

    public static SeekerFactory newProvider(Provider provider0, Provider provider1, Provider provider2) {
        return new SeekerFactory(provider0, provider1, provider2);
    }

    @Override
    public StorePlaybackTimeProvider get() {
        // Providers are cast by position, so the order passed to newProvider must be store,
        // sources, controller; any other order throws ClassCastException.
        return SeekerFactory.newInstance(((SessionStore)this.sessionStore.get()), ((PlaylistSources)this.playlistSources.get()), ((PlayerController)this.playerController.get()));
    }
}
