/*
 * Builds an ExoPlayerTimeSource around a PlayerController taken from one provider; get resolves
 * the provider on each call and returns a new instance.
 */
package app.live;

import app.playback3.PlayerController;
import di.Factory;
import inject.Provider;

public final class ContextFactory implements Factory {
    private final Provider playerController;

    public ContextFactory(Provider playerController) {
        this.playerController = playerController;
    }

    public static ExoPlayerTimeSource newInstance(PlayerController playerController0) {
        return new ExoPlayerTimeSource(playerController0);
    }

    public static ContextFactory create(Provider provider0) {
        return new ContextFactory(provider0);
    }

    @Override
    public ExoPlayerTimeSource get() {
        // A provider bound to anything other than a PlayerController fails with ClassCastException
        // here.
        return ContextFactory.newInstance(((PlayerController)this.playerController.get()));
    }
}
