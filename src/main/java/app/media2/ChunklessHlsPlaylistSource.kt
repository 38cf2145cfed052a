/*
 * Extends the HLS media period in two ways. It reports emsg metadata as assumed whenever the
 * chunkless flag is set, and it builds every sample stream wrapper as a RetryingLoadErrorHandler.
 * For each wrapper, the integer playlist format is mapped through ErrorCodeMapper. The data source
 * factory is then wrapped in TypeRemappingDataSourceFactory, so requests of data type 1 use the
 * mapped value. The wrapper's chunk source is assembled from the period's inherited fields.
 */
package app.media2

import android.net.Uri
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.hls.HlsChunkSource
import com.bitmovin.media3.exoplayer.hls.HlsDataSourceFactory
import com.bitmovin.media3.exoplayer.hls.HlsExtractorFactory
import com.bitmovin.media3.exoplayer.hls.HlsMediaPeriod
import com.bitmovin.media3.exoplayer.hls.HlsSampleStreamWrapper
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener
import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy

/**
 * A [HlsMediaPeriod] that remaps the playlist data type and builds its sample stream wrappers as
 * [RetryingLoadErrorHandler]s.
 */
class ChunklessHlsPlaylistSource(
    extractorFactory: HlsExtractorFactory,
    playlistTracker: HlsPlaylistTracker,
    dataSourceFactory: HlsDataSourceFactory,
    transferListener: TransferListener?,
    metadataProvider: CmcdConfiguration?,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmSessionEventListener.EventDispatcher,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    eventDispatcher: MediaSourceEventListener.EventDispatcher,
    allocator: Allocator,
    compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
    useSessionKeys: Boolean,
    minRetryCount: Int,
    allowCombinedStreams: Boolean,
    playerId: PlayerId,
    timeOffset: Long,
    private val chunkless: Boolean,
) : HlsMediaPeriod(
    extractorFactory,
    playlistTracker,
    dataSourceFactory,
    transferListener,
    metadataProvider,
    drmSessionManager,
    drmEventDispatcher,
    loadErrorHandlingPolicy,
    eventDispatcher,
    allocator,
    compositeSequenceableLoaderFactory,
    useSessionKeys,
    minRetryCount,
    allowCombinedStreams,
    playerId,
    timeOffset,
) {
    /**
     * Returns the constructor flag unchanged, so the answer stays the same for the period's whole
     * lifetime.
     */
    override fun isEmsgMetadataAssumed(): Boolean = chunkless

    /**
     * Each call creates a new remapping factory and a new HlsChunkSource, so no two wrappers share
     * a chunk source.
     */
    override fun buildSampleStreamWrapper(
        uid: String,
        playlistFormatInt: Int,
        playlistUrls: Array<out Uri>,
        playlistFormats: Array<out Format>,
        muxedCaptionFormats: Format?,
        cea608Ids: List<Format>?,
        overridingDrmInitData: Map<String, *>,
        startOffsetUs: Long,
    ): HlsSampleStreamWrapper {
        val extractorFactory = this.extractorFactory
        val playlistTracker = this.playlistTracker
        // The mapped value only replaces data type 1; the raw playlistFormatInt is still passed to
        // the wrapper unchanged.
        val playlistFormat = ErrorCodeMapper.mapErrorCode(playlistFormatInt)
        val dataSourceFactory = this.dataSourceFactory
        // Only this wrapper's chunk source sees the remapped types; the period's own
        // dataSourceFactory is not replaced.
        val patchedDataSourceFactory = TypeRemappingDataSourceFactory(playlistFormat, dataSourceFactory)
        val transferListener = mediaTransferListener
        // HlsChunkSource takes these values by position, so their order, not the local names,
        // decides which parameter each one fills.
        val drmLicenseUpdateTask = timestampAdjusterProvider
        val timeoutUs = timestampAdjusterInitializationTimeoutMs
        val playerId = this.playerId
        return RetryingLoadErrorHandler(
            uid,
            playlistFormatInt,
            sampleStreamWrapperCallback,
            HlsChunkSource(
                extractorFactory,
                playlistTracker,
                playlistUrls,
                playlistFormats,
                patchedDataSourceFactory,
                transferListener,
                drmLicenseUpdateTask,
                timeoutUs,
                cea608Ids,
                playerId,
                null,
            ),
            overridingDrmInitData,
            allocator,
            startOffsetUs,
            muxedCaptionFormats,
            drmSessionManager,
            drmEventDispatcher,
            loadErrorHandlingPolicy,
            eventDispatcher,
            metadataType,
        )
    }

}
