/*
 * Starts DRM license updates for offline content when a download finishes or changes, and turns
 * update failures into error codes for a callback the caller supplies. configure must run before
 * any download event, because startDrmUpdate reads the lateinit handler, user agent and callback.
 * Each update object comes from OfflineHelpers.create, gets the shared listener as its callback
 * and is posted to the I/O handler, so it runs on that handler's thread. While paused, download
 * events start no update.
 */
package player.offline

import android.content.Context
import android.os.Handler
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.exoplayer.drm.DrmSession
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.player.api.deficiency.ErrorCode
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.media3.exoplayer.drm.UnsupportedDrmException
import app.source5.OfflineSource
import java.io.IOException

internal class DrmLicenseUpdater {

    private lateinit var ioHandler: Handler
    private lateinit var userAgent: String
    private lateinit var errorCallback: (String, ErrorCode, Array<String>) -> Unit

    private var paused = false

    private val downloadListener = object : LicenseUpdateTask.LicenseUpdateCallback {
        override fun onError(contentId: String, exception: Exception) {
            // DRM session failures and IOExceptions pass their message as the only argument, or an
            // empty string if it is null. Unsupported DRM and every other exception pass no
            // arguments.
            val result: Pair<ErrorCode, Array<String>> = when (exception) {
                is DrmSession.DrmSessionException ->
                    SourceErrorCode.DrmGeneral to arrayOf(exception.message ?: "")
                is IOException ->
                    OfflineErrorCode.FileAccessDenied to arrayOf(exception.message ?: "")
                is UnsupportedDrmException -> SourceErrorCode.DrmUnsupported to arrayOf<String>()
                else -> PlayerErrorCode.General to arrayOf<String>()
            }
            val (code, args) = result
            errorCallback(contentId, code, args)
        }

        override fun onSuccess(contentId: String, updated: Boolean) {
            // Success is only logged; the error callback is not called.
            com.bitmovin.media3.common.util.Log.d("Bitmovin", "Finished DRM update for $contentId. Updated: $updated")
        }
    }

    private fun startDrmUpdate(
        offlineContent: OfflineSource,
        streamKeys: List<StreamKey>,
        context: Context,
    ) {
        OfflineHelpers.create(
            offlineContent,
            userAgent,
            streamKeys,
            context,
        ).also { it.callback = downloadListener }.also { ioHandler.post(it) }
    }

    fun configure(ioHandler: Handler, userAgent: String, errorCallback: (String, ErrorCode, Array<String>) -> Unit) {
        this.ioHandler = ioHandler
        this.userAgent = userAgent
        this.errorCallback = errorCallback
    }

    /**
     * Only a download in STATE_COMPLETED starts an update; a finished download in any other state
     * is ignored.
     */
    fun onDownloadFinished(offlineContent: OfflineSource, download: Download, context: Context) {
        if (paused) return
        if (download.state == Download.STATE_COMPLETED) {
            startDrmUpdate(offlineContent, download.request.streamKeys, context)
        }
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    /**
     * Unlike onDownloadFinished, the download state is not checked here, so any change starts an
     * update unless paused.
     */
    fun onDownloadChanged(offlineContent: OfflineSource, download: Download, context: Context) {
        if (paused) return
        startDrmUpdate(offlineContent, download.request.streamKeys, context)
    }
}
