/*
 * Builds a thumbnail track source from a resource loader, a thumbnail parser and a deficiency
 * service. The three providers are kept untouched until get(), which calls each once and casts the
 * results. The parser is typed as the general ThumbnailParser, so any provider whose value is a
 * ThumbnailParser fits.
 */
package app.progress;

import app.errors.SourceDeficiencyService;
import app.thumbnail.ResourceLoader;
import thumbnail.ThumbnailParser;
import thumbnail.ThumbnailTrackSource;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's WebVTT thumbnail track source for the component: a new ThumbnailTrackSource per get().
 */
public final class ProgressReporterFactory implements Factory<ThumbnailTrackSource> {
    /**
     * Stored unresolved; the raw types move all type checking to the casts in get().
     */
    private final Provider loaderProvider;
    private final Provider parserProvider;
    private final Provider deficiencyProvider;

    public ProgressReporterFactory(Provider loaderProvider, Provider parserProvider, Provider deficiencyProvider) {
        this.loaderProvider = loaderProvider;
        this.parserProvider = parserProvider;
        this.deficiencyProvider = deficiencyProvider;
    }

    /**
     * Static equivalent of the constructor, with the same argument order.
     */
    public static ProgressReporterFactory create(Provider loaderProvider, Provider parserProvider, Provider deficiencyProvider) {
        return new ProgressReporterFactory(loaderProvider, parserProvider, deficiencyProvider);
    }

    @Override
    public ThumbnailTrackSource get() {
        // Provider order matters: loader, parser, deficiency service, matching the constructor
        // below.
        return new ThumbnailTrackSource((ResourceLoader) loaderProvider.get(), (ThumbnailParser) parserProvider.get(), (SourceDeficiencyService) deficiencyProvider.get());
    }
}
