/*
 * Checks the ad timing helpers on plain ScheduledAdItem values, then the waterfall over an item's
 * sources, driving failures directly through the item's error listener.
 */
package ads2

import ads.AdLoader
import android.os.Handler
import android.os.Looper
import app.events.PlayerEventHandler
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType.Progressive
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdSchedulingTest {
    /**
     * Builds a progressive item with one AdSource per tag, in the given order.
     */
    private fun item(position: String, vararg tags: String, preload: Double = 0.0) =
        ScheduledAdItem(AdItem(tags.map { AdSource(Progressive, it) }.toTypedArray(), position, preloadOffset = preload), AdSystem2.Progressive)

    @Test
    fun breaksAreTimedByPositionAndPlayedInScheduleOrder() {
        val items = listOf("post", "25%", "00:01:30.5", "pre", "10").map { item(it, "a", preload = 5.0) }
        // With 200 s of content, post is the end, 25% is 50 s, the time code is 90.5 s, pre is 0,
        // and a bare number is read as seconds.
        assertEquals(listOf(200.0, 50.0, 90.5, 0.0, 10.0), items.map { it.getTimeFor(200.0) })
        // A percentage has no time without a known duration.
        assertNull(items[1].getTimeFor(null))
        // Sorted by their times in 200 s of content: 0, 10, 50, 90.5, 200.
        assertEquals(listOf("pre", "10", "25%", "00:01:30.5", "post"), items.sortedWith(AdOffsetComparator(200.0)).map { it.adItem.position })
        // Preload is due from 85.5 s (90.5 - 5), so 86 s qualifies, while the ad itself is due
        // only once the time reaches 90.5 s.
        assertTrue(AdTimingUtils.isPreloadDue(items[2], 86.0, 200.0))
        assertFalse(AdTimingUtils.isAdDue(items[2], 86.0, 200.0))
        assertTrue(AdTimingUtils.isAdDue(items[2], 90.5, 200.0))
    }

    @Test
    fun failingSourceFallsBackToTheNextAndTheLastFailureIsAnAdError() {
        val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
        val seen = mutableListOf<Event>()
        emitter.on(PlayerEvent.Warning::class) { seen += it }
        emitter.on(PlayerEvent.AdError::class) { seen += it }
        val loader = WaterfallAdLoader(mapOf(AdSystem2.Progressive to AdLoader()), emitter)
        loader.addListener(AdErrorForwarder(emitter))
        val item = item("pre", "first", "second")
        loader.setAd(item)
        // The first source fails, so the loader moves to the second and the item stays LOADED,
        // with only a Warning.
        item.errorListener.onEvent(PlayerEvent.Error(PlayerErrorCode.General, "broken"))
        assertEquals(1, item.sourceIndex)
        assertEquals(AdLoadState.LOADED, item.loadState)
        // With no source left, the item becomes ERROR and the failure is forwarded as an AdError
        // with its code and message.
        item.errorListener.onEvent(PlayerEvent.Error(PlayerErrorCode.Timeout, "slow"))
        assertEquals(AdLoadState.ERROR, item.loadState)
        assertEquals("Failed to load ad, try waterfalling: first", (seen[0] as PlayerEvent.Warning).message)
        assertEquals(PlayerEvent.AdError(item.adItem, PlayerErrorCode.Timeout.value, "slow", item.adConfig), seen[1])
        // The first failure produced no AdError.
        assertEquals(2, seen.size)
    }
}
