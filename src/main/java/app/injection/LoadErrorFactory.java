/*
 * Dagger factory for SubtitleSourceFactory: each get() fetches a SourceDeficiencyService and a
 * PlayerController from two raw providers and passes them in that order.
 */
package app.injection;

import app.errors.SourceDeficiencyService;
import app.playback3.PlayerController;
import app.source3.SubtitleSourceFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's subtitle media source factory for the component: a new SubtitleSourceFactory on the
 * source's deficiency reporter and the player controller per get().
 */
public final class LoadErrorFactory implements Factory<SubtitleSourceFactory> {
    private final Provider deficiencyServiceProvider;
    private final Provider playerControllerProvider;

    /**
     * Order is deficiency service, then controller; since both providers are raw, a swap compiles
     * and only fails with ClassCastException in get().
     */
    public LoadErrorFactory(Provider deficiencyServiceProvider, Provider playerControllerProvider) {
        this.deficiencyServiceProvider = deficiencyServiceProvider;
        this.playerControllerProvider = playerControllerProvider;
    }

    public static LoadErrorFactory create(Provider deficiencyServiceProvider, Provider playerControllerProvider) {
        return new LoadErrorFactory(deficiencyServiceProvider, playerControllerProvider);
    }

    @Override
    public SubtitleSourceFactory get() {
        // No value is cached; each call yields a fresh factory.
        return new SubtitleSourceFactory((SourceDeficiencyService) deficiencyServiceProvider.get(), (PlayerController) playerControllerProvider.get());
    }
}
