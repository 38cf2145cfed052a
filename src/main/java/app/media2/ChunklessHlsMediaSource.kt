/*
 * Extends the HLS media source so that each period it creates is a ChunklessHlsPlaylistSource
 * carrying an extra chunkless flag. HlsSourceFactory holds that flag, which setChunkless sets, and
 * copies it into every source that createMediaSource builds. Each source then hands its own copy
 * to every period in createPeriod. Changing the factory's flag later leaves sources that were
 * already built unchanged.
 */
package app.media2

import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.hls.HlsDataSourceFactory
import com.bitmovin.media3.exoplayer.hls.HlsExtractorFactory
import com.bitmovin.media3.exoplayer.hls.HlsMediaSource
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import com.bitmovin.media3.exoplayer.hls.playlist.FilteringHlsPlaylistParserFactory
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy

/**
 * An [HlsMediaSource] whose periods are created as [ChunklessHlsPlaylistSource]s.
 */
class ChunklessHlsMediaSource(
    mediaItem: MediaItem,
    dataSourceFactory: HlsDataSourceFactory,
    extractorFactory: HlsExtractorFactory,
    compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
    metadataProvider: CmcdConfiguration?,
    drmSessionManager: DrmSessionManager,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    playlistTracker: HlsPlaylistTracker,
    timeOffset: Long,
    useSessionKeys: Boolean,
    minRetryCount: Int,
    allowCombinedStreams: Boolean,
    deferredTimelineWithPrimaryManifestId: Long,
    private val chunkless: Boolean,
) : HlsMediaSource(
    mediaItem,
    dataSourceFactory,
    extractorFactory,
    compositeSequenceableLoaderFactory,
    metadataProvider,
    drmSessionManager,
    loadErrorHandlingPolicy,
    playlistTracker,
    timeOffset,
    useSessionKeys,
    minRetryCount,
    allowCombinedStreams,
    deferredTimelineWithPrimaryManifestId,
) {
    /**
     * Builds a new period on each call, with its own media and DRM event dispatchers. The source's
     * inherited configuration goes to ChunklessHlsPlaylistSource by position, so the argument
     * order must match that constructor.
     */
    override fun createPeriod(
        id: MediaSource.MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long,
    ): MediaPeriod {
        // Both dispatchers are created for this period id, so the events they report belong to
        // this period.
        val mediaEventDispatcher = createEventDispatcher(id)
        val drmEventDispatcher = createDrmEventDispatcher(id)
        // The chunkless flag set on the factory is carried into each period.
        return ChunklessHlsPlaylistSource(
            extractorFactory,
            playlistTracker,
            dataSourceFactory,
            mediaTransferListener,
            cmcdConfiguration,
            drmSessionManager,
            drmEventDispatcher,
            loadErrorHandlingPolicy,
            mediaEventDispatcher,
            allocator,
            compositeSequenceableLoaderFactory,
            allowChunklessPreparation,
            metadataType,
            useSessionKeys,
            playerId,
            timestampAdjusterInitializationTimeoutMs,
            chunkless,
        )
    }

    /**
     * Overrides createMediaSource so it returns a ChunklessHlsMediaSource instead of a plain
     * HlsMediaSource; chunkless starts as false.
     */
    class HlsSourceFactory(
        hlsDataSourceFactory: HlsDataSourceFactory,
    ) : HlsMediaSource.Factory(hlsDataSourceFactory) {
        /**
         * Read only inside createMediaSource, so setChunkless must be called before building the
         * sources it should affect.
         */
        private var chunkless = false

        override fun createMediaSource(mediaItem: MediaItem): HlsMediaSource {
            // A MediaItem without a local configuration fails here with IllegalStateException
            // before anything is built.
            val localConfiguration = mediaItem.localConfiguration ?: throw IllegalStateException("Required value was null.")
            val playlistParser = localConfiguration.streamKeys
            // Non-empty stream keys wrap the parser factory in FilteringHlsPlaylistParserFactory;
            // with none, the plain parser factory is used.
            val playlistTrackerFactory =
                if (playlistParser.isNotEmpty()) FilteringHlsPlaylistParserFactory(playlistParserFactory, playlistParser) else playlistParserFactory
            // With no CMCD factory set, the configuration is null.
            val cmcdConfiguration = cmcdConfigurationFactory?.createCmcdConfiguration(mediaItem)
            // The arguments are matched by position to the constructor above, so their order
            // decides which parameter each one fills.
            return ChunklessHlsMediaSource(
                mediaItem,
                hlsDataSourceFactory,
                extractorFactory,
                compositeSequenceableLoaderFactory,
                cmcdConfiguration,
                drmSessionManagerProvider.get(mediaItem),
                loadErrorHandlingPolicy,
                this.playlistTrackerFactory.createTracker(hlsDataSourceFactory, loadErrorHandlingPolicy, playlistTrackerFactory),
                elapsedRealTimeOffsetMs,
                allowChunklessPreparation,
                metadataType,
                useSessionKeys,
                timestampAdjusterInitializationTimeoutMs,
                chunkless,
            )
        }

        /**
         * Returns Unit rather than the factory, so it cannot be chained with the builder-style
         * setters.
         */
        fun setChunkless(chunkless: Boolean) {
            this.chunkless = chunkless
        }
    }
}
