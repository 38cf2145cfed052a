/*
 * A Dagger factory that assembles a RendererReportProcessor from three providers. create and the
 * constructor only store the providers. Each get() pulls one value from each provider, casts it to
 * the expected type and passes the values in a fixed order to createConfiguration, which calls the
 * constructor. Because the providers are raw, a provider of the wrong type fails only at get(),
 * with a ClassCastException.
 */
package app.playback3;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.errors.PlayerDeficiencyService;
import app.scope.ScopeFactory;
import media.tracking.MediaPeriodTracker;

public final class ConfigurationFactory implements Factory {
    private final Provider scopeFactoryProvider;
    private final Provider mediaPeriodTrackerProvider;
    private final Provider metadataHolderProvider;

    public ConfigurationFactory(Provider scopeFactoryProvider, Provider mediaPeriodTrackerProvider, Provider metadataHolderProvider) {
        this.scopeFactoryProvider = scopeFactoryProvider;
        this.mediaPeriodTrackerProvider = mediaPeriodTrackerProvider;
        this.metadataHolderProvider = metadataHolderProvider;
    }

    public static RendererReportProcessor createConfiguration(ScopeFactory scopeFactory, MediaPeriodTracker mediaPeriodTracker, PlayerDeficiencyService metadataHolder) {
        return new RendererReportProcessor(scopeFactory, mediaPeriodTracker, metadataHolder);
    }

    public static ConfigurationFactory create(Provider scopeFactoryProvider, Provider mediaPeriodTrackerProvider, Provider metadataHolderProvider) {
        return new ConfigurationFactory(scopeFactoryProvider, mediaPeriodTrackerProvider, metadataHolderProvider);
    }

    @Override
    public RendererReportProcessor get() {
        // Nothing is cached: each call yields a new processor, and the providers decide whether
        // its dependencies are shared.
        return createConfiguration(
            (ScopeFactory) this.scopeFactoryProvider.get(),
            (MediaPeriodTracker) this.mediaPeriodTrackerProvider.get(),
            (PlayerDeficiencyService) this.metadataHolderProvider.get());
    }
}
