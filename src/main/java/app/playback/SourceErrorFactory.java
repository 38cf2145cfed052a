/*
 * Builds an ExoErrorReporter from a player deficiency service, the player controller and the
 * playlist's sources, and resolves all three only when get() runs. The raw providers are cast in
 * constructor order, so a provider bound to the wrong type fails with ClassCastException at get(),
 * not at construction.
 */
package app.playback;

import app.errors.PlayerDeficiencyService;
import app.playback3.PlayerController;
import app.playback4.ExoErrorReporter;
import app.playback4.PlaylistSources;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's playback-error reporter for the component: a new ExoErrorReporter per get().
 */
public final class SourceErrorFactory implements Factory<ExoErrorReporter> {
    /**
     * Cast to PlayerDeficiencyService here, while SourceBundleFactory's field of the same name
     * expects SourceDeficiencyService.
     */
    private final Provider deficiencyServiceProvider;
    private final Provider controllerProvider;
    private final Provider sourcesProvider;

    public SourceErrorFactory(Provider deficiencyServiceProvider, Provider controllerProvider, Provider sourcesProvider) {
        this.deficiencyServiceProvider = deficiencyServiceProvider;
        this.controllerProvider = controllerProvider;
        this.sourcesProvider = sourcesProvider;
    }

    public static SourceErrorFactory create(Provider deficiencyServiceProvider, Provider controllerProvider, Provider sourcesProvider) {
        return new SourceErrorFactory(deficiencyServiceProvider, controllerProvider, sourcesProvider);
    }

    @Override
    public ExoErrorReporter get() {
        return new ExoErrorReporter((PlayerDeficiencyService) deficiencyServiceProvider.get(), (PlayerController) controllerProvider.get(), (PlaylistSources) sourcesProvider.get());
    }
}
