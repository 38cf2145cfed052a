/*
 * Holds a single provider for the WebVTT decoder and builds a parser around whatever it yields at
 * each get().
 */
package app.progress;

import subtitle.WebVttDecoder;
import thumbnail.WebVttThumbnailParser;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's WebVTT thumbnail parser for the component: a new WebVttThumbnailParser per get().
 */
public final class ProgressFactory implements Factory<WebVttThumbnailParser> {
    private final Provider decoderProvider;

    public ProgressFactory(Provider decoderProvider) {
        this.decoderProvider = decoderProvider;
    }

    /**
     * Same as the constructor; the decoder provider is not called until get().
     */
    public static ProgressFactory create(Provider decoderProvider) {
        return new ProgressFactory(decoderProvider);
    }

    @Override
    public WebVttThumbnailParser get() {
        // A decoder provider of the wrong type throws ClassCastException here, not at creation.
        return new WebVttThumbnailParser((WebVttDecoder) decoderProvider.get());
    }
}
