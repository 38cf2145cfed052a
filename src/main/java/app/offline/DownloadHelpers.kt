/*
 * Weighs downloads for the combined progress figure and wraps creation of the progress tracker,
 * its HandlerThread and its Handlers in small factory functions.
 */
package app.offline

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.hls.TextTrack
import com.bitmovin.media3.exoplayer.offline.Download
import offline.OfflineDownloadManager
import downloads.DownloadRange

/**
 * Weight of this download in the combined progress.
 */
fun Download.getDownloadPriority(): Int {
    // WebVTT subtitle downloads count with the lowest weight, 1.
    if (request.mimeType == TextTrack.Format.WebVtt.mimeType) {
        return 1
    }

    val streamKeys = request.streamKeys
    if (streamKeys.isNotEmpty()) {
        // Only the first stream key's DownloadRange priority matters: 1 maps to 4, 2 to 10 and 3
        // to 1; any other value or key type falls through.
        when ((streamKeys.first() as? DownloadRange)?.priority) {
            1 -> return 4
            2 -> return 10
            3 -> return 1
            else -> {
                // Ignore
            }
        }
    }

    // Anything unmatched gets weight 5.
    return 5
}

fun createProgressTracker(
    downloadManager: OfflineDownloadManager,
    updateIntervalMs: Long
): DownloadProgressTracker {
    return DownloadProgressTracker(downloadManager, updateIntervalMs)
}

fun createHandlerThread(name: String): HandlerThread {
    return HandlerThread(name)
}

fun createHandler(looper: Looper): Handler {
    return Handler(looper)
}
