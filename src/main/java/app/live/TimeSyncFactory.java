/*
 * Dagger factory for PlayheadSeekController, which needs a ScopeFactory, the SessionStore, an
 * EventEmitter3, PlaylistSources, a PlayerController and a SeekListener. newProvider stores the
 * six providers unresolved; get resolves every one on each call and passes them to newInstance, so
 * two get calls give two separate controllers.
 */
package app.live;

import app.events.EventEmitter3;
import app.playback3.PlayerController;
import app.playback4.PlaylistSources;
import app.scope.ScopeFactory;
import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TimeSyncFactory implements Factory {
    private final Provider scopeFactory;
    private final Provider sessionStore;
    private final Provider eventEmitter;
    private final Provider playlistSources;
    private final Provider playerController;
    private final Provider seekListener;

    /**
     * Position decides meaning: the fifth provider must yield a PlayerController, the sixth a
     * SeekListener, and so on, or get throws ClassCastException.
     */
    public TimeSyncFactory(Provider scopeFactory, Provider sessionStore, Provider eventEmitter, Provider playlistSources, Provider playerController, Provider seekListener) {
        this.scopeFactory = scopeFactory;
        this.sessionStore = sessionStore;
        this.eventEmitter = eventEmitter;
        this.playlistSources = playlistSources;
        this.playerController = playerController;
        this.seekListener = seekListener;
    }

    /**
     * Direct construction for callers that already hold all six dependencies.
     */
    public static PlayheadSeekController newInstance(ScopeFactory scopeFactory0, SessionStore sessionStore0, EventEmitter3 eventEmitter30, PlaylistSources playlistSources0, PlayerController playerController0, SeekListener seekListener0) {
        return new PlayheadSeekController(scopeFactory0, sessionStore0, eventEmitter30, playlistSources0, playerController0, seekListener0);
    }

    public static TimeSyncFactory newProvider(Provider provider0, Provider provider1, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new TimeSyncFactory(provider0, provider1, provider2, provider3, provider4, provider5);
    }

    @Override
    public PlayheadSeekController get() {
        return TimeSyncFactory.newInstance(((ScopeFactory)this.scopeFactory.get()), ((SessionStore)this.sessionStore.get()), ((EventEmitter3)this.eventEmitter.get()), ((PlaylistSources)this.playlistSources.get()), ((PlayerController)this.playerController.get()), ((SeekListener)this.seekListener.get()));
    }
}
