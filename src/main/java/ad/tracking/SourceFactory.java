package ad.tracking;

import analytics.AnalyticsClient;

import di.Factory;

import inject.Provider;

import app.scope.ScopeFactory;

import vast.VastClient;

/**
 * Factory for AdTracker. Each get() call builds a new instance from the three providers.
 */
public final class SourceFactory implements Factory<AdTracker> {
    private final Provider<ScopeFactory> sourceProvider;
    private final Provider<VastClient> vastClientProvider;
    private final Provider<AnalyticsClient> analyticsProvider;

    public SourceFactory(
            Provider<ScopeFactory> sourceProvider,
            Provider<VastClient> vastClientProvider,
            Provider<AnalyticsClient> analyticsProvider) {
        this.sourceProvider = sourceProvider;
        this.vastClientProvider = vastClientProvider;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Static path for callers that already hold all three dependencies.
     */
    public static AdTracker newInstance(ScopeFactory scopeFactory, VastClient vastClient, AnalyticsClient analytics) {
        return new AdTracker(scopeFactory, vastClient, analytics);
    }

    public static SourceFactory create(Provider<ScopeFactory> sourceProvider, Provider<VastClient> vastClientProvider, Provider<AnalyticsClient> analyticsProvider) {
        return new SourceFactory(sourceProvider, vastClientProvider, analyticsProvider);
    }

    @Override
    public AdTracker get() {
        // The providers are queried on every call, in constructor order, and nothing is cached
        // here.
        return newInstance(sourceProvider.get(), vastClientProvider.get(), analyticsProvider.get());
    }
}
