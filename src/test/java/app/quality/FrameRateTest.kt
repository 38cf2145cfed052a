/*
 * Checks that FrameRateTracker counts the frames reported through the callback it registers with
 * PlayerComponent over the last second of a TimeSource clock, and that dispose unregisters it.
 */
package app.quality

import app.hls.TimeSource
import app.playback3.PlayerComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.fake

class FrameRateTest {
    @Test
    fun frameRateIsMeasuredOverTheLastSecondOfRenderedFrames() {
        var onFrame: (() -> Unit)? = null
        val renderers = fake<PlayerComponent> { name, args ->
            @Suppress("UNCHECKED_CAST")
            if (name == "addAnalyticsListener") onFrame = args[0] as (() -> Unit)?
            null
        }
        var now = 0L
        val tracker = FrameRateTracker(renderers, object : TimeSource { override val currentTime get() = now })
        assertEquals(0f, tracker.currentVideoFrameRate)
        // 50 frames 40 ms apart span 0 to 1960 ms; the last second holds 25 of them, so the rate
        // is 25 per second.
        for (frame in 0 until 50) { now = frame * 40L; onFrame!!() }
        assertEquals(25f, tracker.currentVideoFrameRate, 0.01f)
        // 1.5 s with no frames empties the window and the rate drops to 0.
        now += 1500
        assertEquals(0f, tracker.currentVideoFrameRate)
        tracker.dispose()
        // dispose passes null through addAnalyticsListener, which clears the captured callback.
        assertEquals(null, onFrame)
    }
}
