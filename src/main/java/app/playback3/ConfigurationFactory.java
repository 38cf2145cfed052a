package app.playback3;

import app.errors.MetadataHolder;
import app.scope.ScopeFactory;
import media.tracking.MediaPeriodTracker;

/**
 * Factory that, despite its name, produces a RendererReportProcessor rather than a configuration
 * object.
 */
public final class ConfigurationFactory implements sl.b_2 {
    private final tl.a_2 scopeFactoryProvider;
    private final tl.a_2 mediaPeriodTrackerProvider;
    private final tl.a_2 metadataHolderProvider;

    public ConfigurationFactory(tl.a_2 scopeFactoryProvider, tl.a_2 mediaPeriodTrackerProvider, tl.a_2 metadataHolderProvider) {
        this.scopeFactoryProvider = scopeFactoryProvider;
        this.mediaPeriodTrackerProvider = mediaPeriodTrackerProvider;
        this.metadataHolderProvider = metadataHolderProvider;
    }

    /**
     * Arguments go to the RendererReportProcessor constructor in this same order.
     */
    public static RendererReportProcessor createConfiguration(ScopeFactory scopeFactory, MediaPeriodTracker mediaPeriodTracker, MetadataHolder metadataHolder) {
        return new RendererReportProcessor(scopeFactory, mediaPeriodTracker, metadataHolder);
    }

    public static ConfigurationFactory create(tl.a_2 scopeFactoryProvider, tl.a_2 mediaPeriodTrackerProvider, tl.a_2 metadataHolderProvider) {
        return new ConfigurationFactory(scopeFactoryProvider, mediaPeriodTrackerProvider, metadataHolderProvider);
    }

    @Override
    public RendererReportProcessor get() {
        // Each get() resolves all three providers again and builds a new processor; a provider
        // returning the wrong type fails here with ClassCastException.
        return createConfiguration(
            (ScopeFactory) this.scopeFactoryProvider.get(),
            (MediaPeriodTracker) this.mediaPeriodTrackerProvider.get(),
            (MetadataHolder) this.metadataHolderProvider.get());
    }
}
