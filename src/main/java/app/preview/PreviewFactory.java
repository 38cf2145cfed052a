/*
 * Assembles a thumbnail loader from four providers. The constructor and create only store the
 * providers; nothing is resolved until get() runs. Each get() asks every provider once, in
 * argument order, and casts the raw result to the type the loader's constructor expects.
 */
package app.preview;

import app.errors.SourceDeficiencyService;
import app.hls.HlsTagParser;
import app.playlist.HlsThumbnailLoader;
import app.scope.ScopeFactory;
import app.thumbnail.ResourceLoader;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's HLS thumbnail loader for the component: a new HlsThumbnailLoader per get().
 */
public final class PreviewFactory implements Factory<HlsThumbnailLoader> {
    /**
     * Providers are raw types, so a mismatched one fails only at get() with a ClassCastException.
     */
    private final Provider scopeProvider;
    private final Provider loaderProvider;
    private final Provider deficiencyProvider;
    private final Provider tagParserProvider;

    public PreviewFactory(Provider scopeProvider, Provider loaderProvider, Provider deficiencyProvider, Provider tagParserProvider) {
        this.scopeProvider = scopeProvider;
        this.loaderProvider = loaderProvider;
        this.deficiencyProvider = deficiencyProvider;
        this.tagParserProvider = tagParserProvider;
    }

    /**
     * Static twin of the constructor, taking the providers in the same order.
     */
    public static PreviewFactory create(Provider scopeProvider, Provider loaderProvider, Provider deficiencyProvider, Provider tagParserProvider) {
        return new PreviewFactory(scopeProvider, loaderProvider, deficiencyProvider, tagParserProvider);
    }

    @Override
    public HlsThumbnailLoader get() {
        // The argument order must stay scope, resource loader, deficiency service, tag parser, or
        // the casts fail.
        return new HlsThumbnailLoader((ScopeFactory) scopeProvider.get(), (ResourceLoader) loaderProvider.get(), (SourceDeficiencyService) deficiencyProvider.get(), (HlsTagParser) tagParserProvider.get());
    }
}
