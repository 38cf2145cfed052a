/*
 * Sorts each progressive load error through LoadErrors, turning the non-retryable ones into an
 * immediate fatal stop while every other error keeps the retry behaviour inherited from
 * ProgressiveMediaPeriod. The constructor only forwards its arguments to the superclass, so
 * loading, extraction and buffering are unchanged.
 */
package app.playback5

import android.net.Uri
import app.errors.LoadErrors
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener
import com.bitmovin.media3.exoplayer.source.ProgressiveMediaExtractor
import com.bitmovin.media3.exoplayer.source.ProgressiveMediaPeriod
import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.media3.exoplayer.upstream.Loader
import java.io.IOException

/**
 * Progressive period whose load errors classified as non-retryable by LoadErrors skip the inherited retry
 * handling.
 */
class ErrorAwareProgressiveMediaSource(
    uri: Uri,
    dataSource: DataSource,
    progressiveMediaExtractor: ProgressiveMediaExtractor,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmSessionEventListener.EventDispatcher,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    mediaSourceEventDispatcher: MediaSourceEventListener.EventDispatcher,
    listener: ProgressiveMediaPeriod.Listener,
    allocator: Allocator,
    customCacheKey: String?,
    continueLoadingCheckIntervalBytes: Int,
    durationUs: Long,
) : ProgressiveMediaPeriod(
    uri, dataSource, progressiveMediaExtractor, drmSessionManager, drmEventDispatcher,
    loadErrorHandlingPolicy, mediaSourceEventDispatcher, listener, allocator,
    customCacheKey, continueLoadingCheckIntervalBytes, durationUs,
) {

    /**
     * The Loader calls this after a load of the given loadable fails, and the returned action
     * decides whether that load is retried, ignored or ends loading with an error.
     */
    override fun onLoadError(
        loadable: ProgressiveMediaPeriod.ExtractingLoadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int,
    ): Loader.LoadErrorAction {
        // Fatal errors always get Loader.DONT_RETRY_FATAL, whatever the errorCount. All other errors go to the
        // inherited handling unchanged.
        return if (LoadErrors.isNonRetryable(error)) {
            Loader.DONT_RETRY_FATAL
        } else {
            // The inherited handling asks the loadErrorHandlingPolicy passed to the constructor
            // for a retry delay based on errorCount.
            super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount)
        }
    }
}
