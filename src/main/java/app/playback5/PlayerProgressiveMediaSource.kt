package app.playback5

import app.network.RequestDataSourceFactory
import com.bitmovin.media3.exoplayer.source.q_2
import com.bitmovin.media3.exoplayer.source.r_2
import com.bitmovin.media3.exoplayer.source.z_2
import com.bitmovin.player.api.network.HttpRequestType
import g2.y_2
import j2.u0_2

class PlayerProgressiveMediaSource(
    mediaItem: y_2,
    dataSourceFactory: com.bitmovin.media3.datasource.a_2.a_3,
    progressiveMediaExtractorFactory: com.bitmovin.media3.exoplayer.source.x_2.a_2,
    drmSessionManager: com.bitmovin.media3.exoplayer.drm.i_2,
    loadableLoadErrorHandlingPolicy: com.bitmovin.media3.exoplayer.upstream.b_2,
    continueLoadingCheckIntervalBytes: Int,
) : z_2(
    mediaItem, dataSourceFactory, progressiveMediaExtractorFactory,
    drmSessionManager, loadableLoadErrorHandlingPolicy, continueLoadingCheckIntervalBytes,
) {

    /**
     * Builds an ErrorAwareProgressiveMediaSource so that fatal load errors are not retried.
     */
    override fun i(id: r_2.b_2, allocator: k3.b_2, startPositionUs: Long): q_2 {
        // A RequestDataSourceFactory creates the data source tagged with
        // HttpRequestType.MediaProgressive. Any other factory falls back to createDataSource.
        val dataSource = (h as? RequestDataSourceFactory)
            ?.create(HttpRequestType.MediaProgressive)
            ?: h.createDataSource()

        // Skipped when q is null.
        q?.let(dataSource::o)
        val localConfiguration = F()
        return ErrorAwareProgressiveMediaSource(
            localConfiguration.a, dataSource, i.a(A()),
            j, t(id), k, x(id), this, allocator, localConfiguration.e,
            l, u0_2.Q0(localConfiguration.i),
        )
    }

    /**
     * Every item built by this factory gets PlayerProgressiveMediaSource, so its period override
     * applies. The DRM session manager is resolved per media item.
     */
    class Factory(dataSourceFactory: com.bitmovin.media3.datasource.a_2.a_3) : z_2.b_2(dataSourceFactory) {

        override fun d(mediaItem: y_2): z_2 {
            return PlayerProgressiveMediaSource(
                mediaItem, a, b, c.a(mediaItem),
                d, e,
            )
        }
    }
}
