/*
 * Builds a DvrWindowListener from a String, an ExtendedStateStore, an EventEmitter4 and a
 * PlayerController, each taken from its own provider; get resolves all four on every call and
 * returns a new listener.
 */
package app.live;

import app.events.EventEmitter4;
import app.playback3.PlayerController;
import player.state.ExtendedStateStore;
import di.Factory;
import inject.Provider;

public final class SourceFactory implements Factory {
    /**
     * Supplies the String passed as the listener's first argument.
     */
    private final Provider sourceId;
    private final Provider extendedStateStore;
    private final Provider eventEmitter;
    private final Provider playerController;

    public SourceFactory(Provider sourceId, Provider extendedStateStore, Provider eventEmitter, Provider playerController) {
        this.sourceId = sourceId;
        this.extendedStateStore = extendedStateStore;
        this.eventEmitter = eventEmitter;
        this.playerController = playerController;
    }

    public static DvrWindowListener newInstance(String s, ExtendedStateStore extendedStateStore0, EventEmitter4 eventEmitter40, PlayerController playerController0) {
        return new DvrWindowListener(s, extendedStateStore0, eventEmitter40, playerController0);
    }

    public static SourceFactory create(Provider provider0, Provider provider1, Provider provider2, Provider provider3) {
        return new SourceFactory(provider0, provider1, provider2, provider3);
    }

    @Override
    public DvrWindowListener get() {
        // The String provider is resolved and cast first; if it yields another type,
        // ClassCastException is thrown before the other three providers are called.
        return SourceFactory.newInstance(((String)this.sourceId.get()), ((ExtendedStateStore)this.extendedStateStore.get()), ((EventEmitter4)this.eventEmitter.get()), ((PlayerController)this.playerController.get()));
    }
}
