package app.playback5

import android.net.Uri
import app.errors.ErrorUtils
import com.bitmovin.media3.exoplayer.source.y_2
import com.bitmovin.media3.exoplayer.upstream.Loader
import java.io.IOException

/**
 * Progressive period whose load errors classified as fatal by ErrorUtils skip the inherited retry
 * handling.
 */
class ErrorAwareProgressiveMediaSource(
    uri: Uri,
    dataSource: com.bitmovin.media3.datasource.a_2,
    progressiveMediaExtractor: com.bitmovin.media3.exoplayer.source.x_2,
    drmSessionManager: com.bitmovin.media3.exoplayer.drm.i_2,
    drmEventDispatcher: com.bitmovin.media3.exoplayer.drm.h_2.a_2,
    loadErrorHandlingPolicy: com.bitmovin.media3.exoplayer.upstream.b_2,
    mediaSourceEventDispatcher: com.bitmovin.media3.exoplayer.source.s_2.a_2,
    listener: y_2.c_2,
    allocator: k3.b_2,
    customCacheKey: String?,
    continueLoadingCheckIntervalBytes: Int,
    durationUs: Long,
) : y_2(
    uri, dataSource, progressiveMediaExtractor, drmSessionManager, drmEventDispatcher,
    loadErrorHandlingPolicy, mediaSourceEventDispatcher, listener, allocator,
    customCacheKey, continueLoadingCheckIntervalBytes, durationUs,
) {

    override fun v(
        loadable: y_2.b_2,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int,
    ): Loader.c_2 {
        // Fatal errors always get Loader.e, whatever the errorCount. All other errors go to the
        // inherited handling unchanged.
        return if (ErrorUtils.isFatal(error)) {
            Loader.e
        } else {
            super.v(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount)
        }
    }
}
