/*
 * Builds a video quality filter for one source. It needs the source id, the playlist sources, a
 * track support checker and a deficiency service. All four providers are called at get(), not at
 * construction, so the source id is read each time an instance is made.
 */
package app.quality;

import activeperiod.TrackSupportChecker;
import app.errors.SourceDeficiencyService;
import app.playback4.PlaylistSources;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's video quality filter for the component: a new QualityTrackFilter per get().
 */
public final class QualityFilterFactory implements Factory<QualityTrackFilter> {
    /**
     * Its value is cast to String, so this provider must yield the source id itself.
     */
    private final Provider sourceIdProvider;
    private final Provider sourcesProvider;
    private final Provider supportCheckerProvider;
    private final Provider deficiencyProvider;

    public QualityFilterFactory(Provider sourceIdProvider, Provider sourcesProvider, Provider supportCheckerProvider, Provider deficiencyProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.sourcesProvider = sourcesProvider;
        this.supportCheckerProvider = supportCheckerProvider;
        this.deficiencyProvider = deficiencyProvider;
    }

    /**
     * Static equivalent of the constructor with the same provider order.
     */
    public static QualityFilterFactory create(Provider sourceIdProvider, Provider sourcesProvider, Provider supportCheckerProvider, Provider deficiencyProvider) {
        return new QualityFilterFactory(sourceIdProvider, sourcesProvider, supportCheckerProvider, deficiencyProvider);
    }

    @Override
    public QualityTrackFilter get() {
        // Casts are unchecked until this call; a provider in the wrong slot fails here with
        // ClassCastException.
        return new QualityTrackFilter((String) sourceIdProvider.get(), (PlaylistSources) sourcesProvider.get(), (TrackSupportChecker) supportCheckerProvider.get(), (SourceDeficiencyService) deficiencyProvider.get());
    }
}
