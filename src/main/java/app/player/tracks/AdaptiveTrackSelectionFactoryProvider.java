/*
 * Dagger factory that builds an AdaptiveTrackSelectionFactory from an injected PlayerConfig. get
 * resolves the config provider on every call and returns a new factory; create and newInstance are
 * the static entry points for wiring and for direct construction.
 */
package app.player.tracks;

import com.bitmovin.player.api.PlayerConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdaptiveTrackSelectionFactoryProvider implements Factory<AdaptiveTrackSelection.AdaptiveTrackSelectionFactory> {
    private final Provider<PlayerConfig> configProvider;

    public AdaptiveTrackSelectionFactoryProvider(Provider<PlayerConfig> provider) {
        this.configProvider = provider;
    }

    @Override
    public AdaptiveTrackSelection.AdaptiveTrackSelectionFactory get() {
        return newInstance(this.configProvider.get());
    }

    public static AdaptiveTrackSelectionFactoryProvider create(Provider<PlayerConfig> provider) {
        return new AdaptiveTrackSelectionFactoryProvider(provider);
    }

    public static AdaptiveTrackSelection.AdaptiveTrackSelectionFactory newInstance(PlayerConfig playerConfig) {
        return new AdaptiveTrackSelection.AdaptiveTrackSelectionFactory(playerConfig);
    }
}
