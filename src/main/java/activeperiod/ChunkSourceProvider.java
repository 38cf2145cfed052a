/*
 * Dagger factory that assembles a PeriodTracksHandler from six providers, which supply a String,
 * an ExtendedStateStore, a VideoQualityTranslator, a SubtitleTrackTranslator, an
 * AudioTrackTranslator and an EventEmitter4. Each get() call reads every provider once and builds
 * a new handler, with no caching here. The static newProvider and createChunkSource methods let
 * generated code make the factory or the handler directly.
 */
package activeperiod;

import app.audio.AudioTrackTranslator;
import app.events.EventEmitter4;
import app.quality.VideoQualityTranslator;
import app.subtitle2.SubtitleTrackTranslator;
import player.state.ExtendedStateStore;

public final class ChunkSourceProvider implements dagger.internal.Factory {
    private final javax.inject.Provider nameProvider;
    private final javax.inject.Provider formatProvider;
    private final javax.inject.Provider extractorProvider;
    private final javax.inject.Provider loaderProvider;
    private final javax.inject.Provider listenerProvider;
    private final javax.inject.Provider configProvider;

    public ChunkSourceProvider(javax.inject.Provider nameProvider, javax.inject.Provider formatProvider, javax.inject.Provider extractorProvider, javax.inject.Provider loaderProvider, javax.inject.Provider listenerProvider, javax.inject.Provider configProvider) {
        this.nameProvider = nameProvider;
        this.formatProvider = formatProvider;
        this.extractorProvider = extractorProvider;
        this.loaderProvider = loaderProvider;
        this.listenerProvider = listenerProvider;
        this.configProvider = configProvider;
    }

    @Override
    public PeriodTracksHandler get() {
        // Each raw provider value is cast to the type of the argument slot it fills, e.g.
        // extractorProvider feeds the VideoQualityTranslator and listenerProvider the
        // AudioTrackTranslator. A binding of the wrong type throws ClassCastException here.
        return createChunkSource((String) nameProvider.get(), (ExtendedStateStore) formatProvider.get(), (VideoQualityTranslator) extractorProvider.get(), (SubtitleTrackTranslator) loaderProvider.get(), (AudioTrackTranslator) listenerProvider.get(), (EventEmitter4) configProvider.get());
    }

    public static ChunkSourceProvider newProvider(javax.inject.Provider nameProvider, javax.inject.Provider formatProvider, javax.inject.Provider extractorProvider, javax.inject.Provider loaderProvider, javax.inject.Provider listenerProvider, javax.inject.Provider configProvider) {
        return new ChunkSourceProvider(nameProvider, formatProvider, extractorProvider, loaderProvider, listenerProvider, configProvider);
    }

    /**
     * Arguments go to the PeriodTracksHandler constructor unchanged and in the same order.
     */
    public static PeriodTracksHandler createChunkSource(String str, ExtendedStateStore id, VideoQualityTranslator stateStore, SubtitleTrackTranslator qualityProvider, AudioTrackTranslator capabilitiesProvider, EventEmitter4 device) {
        return new PeriodTracksHandler(str, id, stateStore, qualityProvider, capabilitiesProvider, device);
    }
}
