/*
 * Creates and prepares a media3 DownloadHelper on its own handler thread, while the calling thread
 * waits. prepare blocks only until the helper exists and its preparation has started. The outcome
 * arrives through the onPrepared and onPrepareError callbacks, which set two volatile flags.
 * waitForPrepare polls those flags against a timeout. close cancels the dispatcher, stops the
 * thread and releases the helper, so prepare, then waitForPrepare, then close is the intended
 * order.
 */
package downloads

import app.hls.ComponentFactory
import app.hls.NumberParser
import app.hls.TimeSource
import com.bitmovin.media3.exoplayer.RendererCapabilities
import com.bitmovin.media3.exoplayer.offline.DownloadHelper
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.trackselection.DefaultTrackSelector
import java.io.Closeable
import java.io.IOException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import offline.DownloadHelpers

internal class OffThreadDownloadHelper(
    private val dependencyCreator: ComponentFactory,
    private val timeProvider: TimeSource
) : DownloadHelper.Callback, Closeable {

    /**
     * Created and started on first access, which is the first use of the dispatcher.
     */
    private val handlerThread by lazy {
        dependencyCreator.createHandlerThread("OffThreadDownloadHelper").apply { start() }
    }

    private val scope by lazy {
        dependencyCreator.createDispatcher(handlerThread.looper)
    }

    /**
     * Set only by prepare. A later prepare call returns this same helper and ignores its new
     * arguments.
     */
    private var downloadHelper: DownloadHelper? = null
    /**
     * Written by the helper callbacks and read by the polling loop on another thread, hence
     * volatile.
     */
    @Volatile
    private var prepared = false
    @Volatile
    private var failed = false

    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        // Setting failed lets waitForPrepare stop early and return false instead of spinning until
        // the timeout.
        prepared = false
        failed = true
    }

    override fun onPrepared(helper: DownloadHelper) {
        prepared = true
        failed = false
    }

    fun prepare(
        mediaItem: MediaItem,
        factory: MediaSource?,
        trackSelectorParameters: DefaultTrackSelector.Parameters = DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT,
        rendererCapabilities: Array<RendererCapabilities> = emptyArray()
    ): DownloadHelper = runBlocking(scope) {
        // The block runs on the dispatcher built from the handler thread's looper. The helper is
        // therefore created and prepared on that thread, and runBlocking holds the caller until
        // the block returns.
        downloadHelper
            ?: DownloadHelpers.createDownloadHelperForMediaItem(
                mediaItem,
                factory,
                trackSelectorParameters,
                rendererCapabilities
            ).also {
                downloadHelper = it
                // Registers this object as the callback, so the prepared and failed flags track
                // this helper's preparation.
                it.prepare(this@OffThreadDownloadHelper)
            }
    }

    /**
     * Resets prepared so that a later waitForPrepare does not report a released helper as ready.
     */
    override fun close() {
        prepared = false
        scope.cancel()
        if (handlerThread.isAlive) handlerThread.quit()
        downloadHelper?.release()
        downloadHelper = null
    }

    fun getDownloadHelper(): DownloadHelper? {
        return downloadHelper
    }

    fun waitForPrepare(timeout: Double): Boolean {
        // The timeout is in seconds and is converted with NumberParser.secondsToTicks before
        // comparing with the time source. The method returns false on failure or on timeout.
        val startTime = timeProvider.currentTime
        // Busy-waits until the helper is prepared, has failed, or the timeout has passed.
        while (!prepared && !failed && (timeProvider.currentTime - startTime < NumberParser.secondsToTicks(timeout))) {
            Thread.yield()
        }
        return prepared
    }
}
