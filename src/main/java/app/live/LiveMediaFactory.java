/*
 * Dagger factory around one raw provider; create() and the constructor only store it, and the
 * controller is looked up again each time get() runs.
 */
package app.live;

import app.playback3.PlayerController;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's latency config for the component: a new ExoPlayerTimeSource per get().
 */
public final class LiveMediaFactory implements Factory<ExoPlayerTimeSource> {
    private final Provider controllerProvider;

    public LiveMediaFactory(Provider controllerProvider) {
        this.controllerProvider = controllerProvider;
    }

    public static LiveMediaFactory create(Provider controllerProvider) {
        return new LiveMediaFactory(controllerProvider);
    }

    @Override
    public ExoPlayerTimeSource get() {
        // Cast to PlayerController; a value of another type throws a ClassCastException here.
        return new ExoPlayerTimeSource((PlayerController) controllerProvider.get());
    }
}
