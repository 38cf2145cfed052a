package app.live

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LiveWindowTest {
    @Test
    fun liveWindowKeepsItsFieldsWhenMoved() {
        val live = LiveWindowInfo(100, 40, 500, true, 60, null, 55, 10)
        assertTrue(live.isLive)
        assertEquals(60, live.durationOf())
        val moved = live.withStartOffset(newEndTime = 50, newLiveEdge = 600) as LiveWindowInfo
        assertEquals(listOf(-350L, 50L, 600L, 55L, 10L), listOf(moved.startTime, moved.endTime, moved.liveEdge, moved.suggestedLiveEdgeInWindow, moved.startPositionInWindow))
        assertTrue(moved.areStartTimesSynthesized)
        val vod = LoadedState(0, 0, 0, true, 30, null)
        assertFalse(vod.isLive)
        assertEquals(30, vod.copyRange(endTime = 5).duration)
    }
}
