package app.media2

import com.bitmovin.media3.exoplayer.drm.i_2
import com.bitmovin.media3.exoplayer.hls.HlsMediaSource
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import com.bitmovin.media3.exoplayer.source.q_2
import com.bitmovin.media3.exoplayer.source.r_2
import g2.y_2

/**
 * An [HlsMediaSource] whose periods are created as [ChunklessHlsPlaylistSource]s.
 */
class ChunklessHlsMediaSource(
    mediaItem: y_2,
    dataSourceFactory: w2.g_2,
    extractorFactory: w2.h_2,
    compositeSequenceableLoaderFactory: g3.d_2,
    metadataProvider: k3.f_2?,
    drmSessionManager: i_2,
    loadErrorHandlingPolicy: com.bitmovin.media3.exoplayer.upstream.b_2,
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
    override fun i(
        id: r_2.b_2,
        allocator: k3.b_2,
        startPositionUs: Long,
    ): q_2 {
        // Dispatchers are created per period id so events are attributed to this period.
        val mediaEventDispatcher = x(id)
        val drmEventDispatcher = t(id)
        // The metadata provider is passed as null, and the chunkless flag set on the factory is
        // carried into each period.
        return ChunklessHlsPlaylistSource(
            h,
            p,
            i,
            t,
            null,
            k,
            drmEventDispatcher,
            l,
            mediaEventDispatcher,
            allocator,
            j,
            m,
            n,
            o,
            A(),
            r,
            chunkless,
        )
    }

    class HlsSourceFactory(
        hlsDataSourceFactory: w2.g_2,
    ) : HlsMediaSource.Factory(hlsDataSourceFactory) {
        /**
         * Defaults to false, so chunkless preparation stays off until setChunkless is called.
         */
        private var chunkless = false

        override fun d(mediaItem: y_2): HlsMediaSource {
            // A media item without a local configuration cannot be played and fails fast here.
            val localConfiguration = mediaItem.b ?: throw IllegalStateException("Required value was null.")
            val playlistParser = localConfiguration.d
            // A non-empty parser list wraps the tracker factory so only those playlist parsers are
            // used.
            val playlistTrackerFactory =
                if (playlistParser.isNotEmpty()) y2.d_2(c, playlistParser) else c
            // The created configuration is not used; the source is built without one
            f?.a(mediaItem)
            return ChunklessHlsMediaSource(
                mediaItem,
                a,
                b,
                e,
                null,
                g.a(mediaItem),
                h,
                d.a(a, h, playlistTrackerFactory),
                l,
                i,
                j,
                k,
                m,
                chunkless,
            )
        }

        /**
         * Affects only sources built after the call; built sources keep their value.
         */
        fun setChunkless(chunkless: Boolean) {
            this.chunkless = chunkless
        }
    }
}
