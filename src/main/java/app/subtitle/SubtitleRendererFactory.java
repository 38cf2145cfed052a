/*
 * Dagger factory that makes a ForcedSubtitleTrackResolver for one source from the player config,
 * source id, playlist sources and a SourceIdResolver, building a new one on every get().
 */
package app.subtitle;

import activeperiod.SourceIdResolver;
import app.playback4.PlaylistSources;
import app.subtitle2.ForcedSubtitleTrackResolver;
import com.bitmovin.player.api.PlayerConfig;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's subtitle track translator for the component: a new ForcedSubtitleTrackResolver per get().
 */
public final class SubtitleRendererFactory implements Factory<ForcedSubtitleTrackResolver> {
    private final Provider configProvider;
    private final Provider sourceIdProvider;
    private final Provider sourcesProvider;
    /**
     * This provider must yield a SourceIdResolver, the resolver's fourth constructor argument;
     * get() casts its value to that type.
     */
    private final Provider labelProvider;

    public SubtitleRendererFactory(Provider configProvider, Provider sourceIdProvider, Provider sourcesProvider, Provider labelProvider) {
        this.configProvider = configProvider;
        this.sourceIdProvider = sourceIdProvider;
        this.sourcesProvider = sourcesProvider;
        this.labelProvider = labelProvider;
    }

    public static SubtitleRendererFactory create(Provider configProvider, Provider sourceIdProvider, Provider sourcesProvider, Provider labelProvider) {
        return new SubtitleRendererFactory(configProvider, sourceIdProvider, sourcesProvider, labelProvider);
    }

    @Override
    public ForcedSubtitleTrackResolver get() {
        // All four providers are read on each call, and a binding of another type throws
        // ClassCastException here.
        return new ForcedSubtitleTrackResolver((PlayerConfig) configProvider.get(), (String) sourceIdProvider.get(), (PlaylistSources) sourcesProvider.get(), (SourceIdResolver) labelProvider.get());
    }
}
