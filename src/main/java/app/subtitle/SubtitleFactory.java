/*
 * Dagger factory that makes a CueController for the playlist from the session store, an
 * EventEmitter3 and the player controller, building a new one on every get().
 */
package app.subtitle;

import app.events.EventEmitter3;
import app.playback3.PlayerController;
import app.subtitle2.CueController;
import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's subtitle controller for the component: a new CueController per get().
 */
public final class SubtitleFactory implements Factory<CueController> {
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;
    private final Provider controllerProvider;

    public SubtitleFactory(Provider storeProvider, Provider eventEmitterProvider, Provider controllerProvider) {
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.controllerProvider = controllerProvider;
    }

    public static SubtitleFactory create(Provider storeProvider, Provider eventEmitterProvider, Provider controllerProvider) {
        return new SubtitleFactory(storeProvider, eventEmitterProvider, controllerProvider);
    }

    @Override
    public CueController get() {
        // The three providers are read on each call and cast in constructor order. A wrongly typed
        // binding throws ClassCastException here, and any sharing follows each provider's scoping.
        return new CueController((SessionStore) storeProvider.get(), (EventEmitter3) eventEmitterProvider.get(), (PlayerController) controllerProvider.get());
    }
}
