package app.media2

import android.net.Uri
import com.bitmovin.media3.exoplayer.drm.i_2
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import com.bitmovin.media3.exoplayer.source.s_2

/**
 * A [w2.m_2] that remaps the playlist data type and builds its sample stream wrappers as
 * [RetryingLoadErrorHandler]s.
 */
class ChunklessHlsPlaylistSource(
    extractorFactory: w2.h_2,
    playlistTracker: HlsPlaylistTracker,
    dataSourceFactory: w2.g_2,
    transferListener: m2.m_2?,
    metadataProvider: k3.f_2?,
    drmSessionManager: i_2,
    drmEventDispatcher: com.bitmovin.media3.exoplayer.drm.h_2.a_2,
    loadErrorHandlingPolicy: com.bitmovin.media3.exoplayer.upstream.b_2,
    eventDispatcher: s_2.a_2,
    allocator: k3.b_2,
    compositeSequenceableLoaderFactory: g3.d_2,
    useSessionKeys: Boolean,
    minRetryCount: Int,
    allowCombinedStreams: Boolean,
    playerId: q2.v3_2,
    timeOffset: Long,
    private val chunkless: Boolean,
) : w2.m_2(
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
     * This flag is the only difference from the parent's chunkless-preparation setting.
     */
    override fun w(): Boolean = chunkless

    override fun A(
        uid: String,
        playlistFormatInt: Int,
        playlistUrls: Array<out Uri>,
        playlistFormats: Array<out g2.v_2>,
        muxedCaptionFormats: g2.v_2?,
        cea608Ids: List<g2.v_2>?,
        overridingDrmInitData: Map<*, *>,
        startOffsetUs: Long,
    ): w2.s_2 {
        val extractorFactory = a
        val playlistTracker = b
        // The mapped format becomes the data type for playlist requests through the remapping
        // factory below.
        val playlistFormat = ErrorCodeMapper.mapErrorCode(playlistFormatInt)
        val dataSourceFactory = c
        // Wrapping here means only this wrapper's loads see the remapped type, not the shared
        // factory.
        val patchedDataSourceFactory = TypeRemappingDataSourceFactory(playlistFormat, dataSourceFactory)
        val transferListener = d
        val drmLicenseUpdateTask = k
        val timeoutUs = r
        val playerId = p
        // The raw playlistFormatInt is passed on while the data source uses the mapped value.
        return RetryingLoadErrorHandler(
            uid,
            playlistFormatInt,
            q,
            w2.f_2(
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
            i,
            startOffsetUs,
            muxedCaptionFormats,
            e,
            f,
            g,
            h,
            n,
        )
    }

}
