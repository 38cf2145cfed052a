/*
 * Builds an AudioTrackMapper from five providers: the source id, the playlist sources, a quality
 * provider, the source deficiency service and the audio track id storage. Every get() asks all
 * five again and passes their values in that order, so a new mapper is built each time.
 */
package app.audio;

import app.audio.tracks.QualityProvider;
import app.errors.SourceDeficiencyService;
import app.playback4.PlaylistSources;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's audio track translator for the component: a new AudioTrackMapper per get().
 */
public final class AudioTrackMapperFactory implements Factory<AudioTrackMapper> {
    private final Provider sourceIdProvider;
    private final Provider sourcesProvider;
    private final Provider qualityTranslatorProvider;
    private final Provider deficiencyProvider;
    private final Provider trackIdStorageProvider;

    /**
     * Stores the five providers without calling any of them.
     */
    public AudioTrackMapperFactory(Provider sourceIdProvider, Provider sourcesProvider, Provider qualityTranslatorProvider, Provider deficiencyProvider, Provider trackIdStorageProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.sourcesProvider = sourcesProvider;
        this.qualityTranslatorProvider = qualityTranslatorProvider;
        this.deficiencyProvider = deficiencyProvider;
        this.trackIdStorageProvider = trackIdStorageProvider;
    }

    public static AudioTrackMapperFactory create(Provider sourceIdProvider, Provider sourcesProvider, Provider qualityTranslatorProvider, Provider deficiencyProvider, Provider trackIdStorageProvider) {
        return new AudioTrackMapperFactory(sourceIdProvider, sourcesProvider, qualityTranslatorProvider, deficiencyProvider, trackIdStorageProvider);
    }

    @Override
    public AudioTrackMapper get() {
        // Each value is cast from a raw provider, so a provider of another type throws
        // ClassCastException only here, not at create().
        return new AudioTrackMapper((String) sourceIdProvider.get(), (PlaylistSources) sourcesProvider.get(), (QualityProvider) qualityTranslatorProvider.get(), (SourceDeficiencyService) deficiencyProvider.get(), (AudioTrackIdStorage) trackIdStorageProvider.get());
    }
}
