/*
 * Builds an AudioQualityFilter from the source id, playlist sources, track support checker and
 * deficiency service providers. Every get reads each provider again.
 */
package app.video;

import activeperiod.TrackSupportChecker;
import app.audio.tracks.AudioQualityFilter;
import app.errors.SourceDeficiencyService;
import app.playback4.PlaylistSources;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's audio quality filter for the component: a new AudioQualityFilter per get().
 */
public final class VideoRendererFactory implements Factory<AudioQualityFilter> {
    private final Provider sourceIdProvider;
    private final Provider sourcesProvider;
    private final Provider supportCheckerProvider;
    private final Provider deficiencyProvider;

    /**
     * All four parameters share the raw Provider type, so swapped arguments still compile and only
     * fail as a ClassCastException in get.
     */
    public VideoRendererFactory(Provider sourceIdProvider, Provider sourcesProvider, Provider supportCheckerProvider, Provider deficiencyProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.sourcesProvider = sourcesProvider;
        this.supportCheckerProvider = supportCheckerProvider;
        this.deficiencyProvider = deficiencyProvider;
    }

    public static VideoRendererFactory create(Provider sourceIdProvider, Provider sourcesProvider, Provider supportCheckerProvider, Provider deficiencyProvider) {
        return new VideoRendererFactory(sourceIdProvider, sourcesProvider, supportCheckerProvider, deficiencyProvider);
    }

    @Override
    public AudioQualityFilter get() {
        // Each call builds a new filter; nothing is cached between calls.
        return new AudioQualityFilter((String) sourceIdProvider.get(), (PlaylistSources) sourcesProvider.get(), (TrackSupportChecker) supportCheckerProvider.get(), (SourceDeficiencyService) deficiencyProvider.get());
    }
}
