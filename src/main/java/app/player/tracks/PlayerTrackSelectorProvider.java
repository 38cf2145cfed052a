/*
 * Dagger wiring for PlayerTrackSelector: create stores the three providers, get resolves them, and
 * newInstance passes them to the selector constructor.
 */
package app.player.tracks;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;

import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Injection factory. Each get() builds a new PlayerTrackSelector from the current Context,
 * ExoTrackSelection.Factory and PlayerConfig.
 */
public final class PlayerTrackSelectorProvider implements Factory<PlayerTrackSelector> {
    private final Provider<Context> context;
    private final Provider<PlayerConfig> playerConfig;
    private final Provider<ExoTrackSelection.Factory> trackSelectionFactory;

    /**
     * Arguments come in the order context, track-selection factory, config. This differs from the
     * field declaration order but matches create and newInstance.
     */
    public PlayerTrackSelectorProvider(Provider<Context> provider, Provider<ExoTrackSelection.Factory> provider2, Provider<PlayerConfig> provider3) {
        this.context = provider;
        this.trackSelectionFactory = provider2;
        this.playerConfig = provider3;
    }

    @Override
    public PlayerTrackSelector get() {
        // Nothing is cached, so two calls yield two independent selectors with separate maps and
        // evaluators.
        return newInstance(this.context.get(), this.trackSelectionFactory.get(), this.playerConfig.get());
    }

    public static PlayerTrackSelectorProvider create(Provider<Context> provider, Provider<ExoTrackSelection.Factory> provider2, Provider<PlayerConfig> provider3) {
        return new PlayerTrackSelectorProvider(provider, provider2, provider3);
    }

    public static PlayerTrackSelector newInstance(Context context, ExoTrackSelection.Factory factory, PlayerConfig playerConfig) {
        return new PlayerTrackSelector(context, factory, playerConfig);
    }
}
