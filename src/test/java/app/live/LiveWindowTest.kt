/*
 * Plain unit tests, without a Robolectric runner, for the window value types and their helpers.
 * LiveWindowInfo and LoadedState carry time-range fields; withStartOffset and copyRange derive new
 * windows from them. LiveWindowCalculator builds a window from a media3 Timeline.Window.
 * LivePositionHelper and LiveEdgeCalculator convert between window time in milliseconds and
 * playback time in seconds, differently for HLS and DASH.
 */
package app.live

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.hls.HlsManifest
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.api.source.SourceType
import org.junit.Test

class LiveWindowTest {
    @Test
    fun liveWindowKeepsItsFieldsWhenMoved() {
        val live = LiveWindowInfo(100, 40, 500, true, 60, null, 55, 10)
        assertTrue(live.isLive)
        assertEquals(60, live.durationOf())
        // The moved window takes the new end and live edge, keeps the suggested edge 55 and start
        // position 10, and reports its start times as synthesized.
        val moved = live.withStartOffset(newEndTime = 50, newLiveEdge = 600) as LiveWindowInfo
        assertEquals(listOf(-350L, 50L, 600L, 55L, 10L), listOf(moved.startTime, moved.endTime, moved.liveEdge, moved.suggestedLiveEdgeInWindow, moved.startPositionInWindow))
        assertTrue(moved.areStartTimesSynthesized)
        val vod = LoadedState(0, 0, 0, true, 30, null)
        assertFalse(vod.isLive)
        // copyRange with a new end keeps the duration of 30.
        assertEquals(30, vod.copyRange(endTime = 5).duration)
    }

    @Test
    fun windowFromTimelineAndPlaybackTimes() {
        val playlist = HlsMediaPlaylist("http://127.0.0.1/live.m3u8", emptyList(), false)
            .apply { durationUs = 60_000_000; targetDurationUs = 6_000_000 }
        val window = Timeline.Window().apply {
            // The window starts at 1_000_000 ms and its default position of 40 s becomes
            // startPositionInWindow 40_000 ms.
            windowStartTimeMs = 1_000_000; durationUs = 60_000_000; defaultPositionUs = 40_000_000
            isDynamic = true; liveConfiguration = MediaItem.LiveConfiguration(3_000); manifest = HlsManifest(null, playlist)
        }
        val live = LiveWindowCalculator.computeWindow(window) as LiveWindowInfo
        assertEquals(listOf(1_000_000L, 42_000L, 40_000L), listOf(live.startTime, live.suggestedLiveEdgeInWindow, live.startPositionInWindow))
        window.isDynamic = false
        // Dropping isDynamic alone still yields LiveWindowInfo. Only removing the live
        // configuration too gives LoadedState, so the configuration decides the type.
        assertTrue(LiveWindowCalculator.computeWindow(window) is LiveWindowInfo)
        window.liveConfiguration = null
        assertTrue(LiveWindowCalculator.computeWindow(window) is LoadedState)
        // HLS times count from the session start: the window started 30 s into the session.
        val moved = LiveWindowInfo(130_000, 100_000, 0, false, 60_000, null, 0, 0)
        // 5_000 ms into the window plus the 30 s session offset gives 35 s for HLS.
        assertEquals(35.0, LivePositionHelper.toPlaybackTime(moved, 5_000, SourceType.Hls), 1e-9)
        // The inverse: 35 s minus the 30 s offset is 5 s of window time.
        assertEquals(5.0, LiveEdgeCalculator.toWindowTime(moved, 35.0, SourceType.Hls), 1e-9)
        // For DASH the window's own start counts: 130 s + 5 s = 135 s.
        assertEquals(135.0, LivePositionHelper.toPlaybackTime(LoadedState(130_000, 0, 0, false, 60_000, null), 5_000, SourceType.Dash), 1e-9)
    }
}
