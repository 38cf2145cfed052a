/*
 * Dagger factory that builds an AdTracker from a ScopeFactory, a VastClient and an
 * AdEventProvider. The constructor and create only store the three providers. get asks each
 * provider for a value on every call and passes the values, in that order, to newInstance, which
 * calls the AdTracker constructor directly.
 */
package ad.tracking;

import ads.tracking.AdEventProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.scope.ScopeFactory;

import app.vast.VastClient;

public final class SourceFactory implements Factory<AdTracker> {
    private final Provider<ScopeFactory> sourceProvider;
    private final Provider<VastClient> vastClientProvider;
    private final Provider<AdEventProvider> analyticsProvider;

    public SourceFactory(
            Provider<ScopeFactory> sourceProvider,
            Provider<VastClient> vastClientProvider,
            Provider<AdEventProvider> analyticsProvider) {
        this.sourceProvider = sourceProvider;
        this.vastClientProvider = vastClientProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static AdTracker newInstance(ScopeFactory scopeFactory, VastClient vastClient, AdEventProvider analytics) {
        return new AdTracker(scopeFactory, vastClient, analytics);
    }

    public static SourceFactory create(Provider<ScopeFactory> sourceProvider, Provider<VastClient> vastClientProvider, Provider<AdEventProvider> analyticsProvider) {
        return new SourceFactory(sourceProvider, vastClientProvider, analyticsProvider);
    }

    @Override
    public AdTracker get() {
        // A new AdTracker is made on every call; whether its dependencies are shared between calls
        // depends on the providers passed in.
        return newInstance(sourceProvider.get(), vastClientProvider.get(), analyticsProvider.get());
    }
}
