/*
 * Estimates the current video frame rate from render timestamps kept for the last second. Each
 * rendered-frame callback drops old timestamps and appends a new one. Reading the rate keeps only
 * the frames inside the window, and both paths run under the same lock.
 */
package app.quality

import app.hls.TimeSource
import app.playback3.PlayerComponent as ExtendedPlayerListener
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class FrameRateTracker(
    private val rendererReportProcessor: ExtendedPlayerListener,
    private val timeProvider: TimeSource
) : FrameRateService {
    private val frameTimestamps = mutableListOf<Long>()
    private val lock = ReentrantLock()

    init {
        rendererReportProcessor.addAnalyticsListener(::onFrameRendered)
    }

    override val currentVideoFrameRate: Float
        get() = calculateFrameRate()

    private fun calculateFrameRate(): Float {
        val windowStart = timeProvider.currentTime - WINDOW_SIZE_MS

        lock.withLock {
            // Timestamps are appended in time order, so takeLastWhile stops at the first one older
            // than the window.
            val recentFrames = frameTimestamps.takeLastWhile { timestamp -> timestamp >= windowStart }

            return when {
                // Fewer than two frames leave no interval to average, so 0 or 1 is returned
                // directly.
                recentFrames.size < 2 -> recentFrames.size.toFloat()
                else -> 1 / FrameTimeUtils.averageInterval(recentFrames) * MILLISECONDS_PER_SECOND
            }
        }
    }

    private fun onFrameRendered() {
        lock.withLock {
            val currentTime = timeProvider.currentTime
            FrameTimeUtils.removeWhere(frameTimestamps) { it < currentTime - WINDOW_SIZE_MS }
            frameTimestamps.add(currentTime)
        }
    }

    override fun dispose() {
        rendererReportProcessor.addAnalyticsListener(null)
    }

    private companion object {
        const val WINDOW_SIZE_MS = 1000L
        const val MILLISECONDS_PER_SECOND = 1000
    }
}
