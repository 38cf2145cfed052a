/*
 * Exercises how an IMA ad break moves a scheduled ad item through its load states. The setup links
 * an ImaAdBreakMonitor and AdItemTrackers through a shared SourceScopeFactory and starts a break
 * for one IMA item. It then hands the trackers a test AdsManager whose dispatched ad events drive
 * the item. Warnings travel through a main-looper PlayerEventHandler, so the tests idle the looper
 * before they read the collected warnings.
 */
package ima

import ads.model.DefaultLinearAd
import ads2.AdLoadState
import ads2.AdSystem2
import ads2.ScheduledAdItem
import android.os.Handler
import android.os.Looper
import app.events.PlayerEventHandler
import app.source.SourceScopeFactory
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType
import com.google.ads.interactivemedia.v3.api.AdsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImaAdBreakTest {
    /**
     * Events are delivered on the main looper, so listeners run only when a test idles it.
     */
    private val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
    private val warnings = mutableListOf<PlayerEvent.Warning>()
    private val item = ScheduledAdItem(AdItem(arrayOf(AdSource(AdSourceType.Ima, "https://ads.test/vmap"))), AdSystem2.Ima)
    private val manager = AdsManager(listOf(0f, -1f))

    /**
     * The warning listener is registered before the break starts, so a warning raised from the
     * first ad event is not missed.
     */
    init {
        emitter.on(PlayerEvent.Warning::class) { warnings += it }
        val scopes = SourceScopeFactory()
        val trackers = AdItemTrackers(scopes)
        ImaAdBreakMonitor(scopes, emitter, trackers).onAdBreakStarted(item)
        // The looper is idled so work posted by onAdBreakStarted has run before the manager is
        // handed to the trackers.
        shadowOf(Looper.getMainLooper()).idle()
        trackers.onAdsManagerReady(item.adItem, manager)
    }

    /**
     * Gives up silently after 3000 passes. A state that is never reached then shows up as a
     * failure in the assertions that follow.
     */
    private fun awaitState(state: AdLoadState) {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (item.loadState == state) return
            Thread.sleep(10)
        }
    }

    @Test
    fun readyBreakCarriesItsMappedLinearAdAndLoadsTheItem() {
        val ad = Ad("ad-1", "Spot", true, 15.0, 5.0, 640, 360, "https://click.test")
        // The ad is linear, lasts 15 seconds, can be skipped after 5 and is 640 by 360. A readable
        // break time of 12.5 becomes both the schedule time and the position string.
        manager.dispatchAdEvent(AdEventType.AD_BREAK_READY, ad, mapOf("adBreakTime" to "12.5"))
        awaitState(AdLoadState.LOADED)
        val adBreak = item.adBreak as ScheduledAdBreak
        // The position is written with six decimal places, so 12.5 becomes "12.500000".
        assertEquals("12.500000", adBreak.position)
        assertEquals(12.5, adBreak.scheduleTime, 0.0)
        val mapped = item.ad as DefaultLinearAd
        // The break holds exactly one ad, the same mapped ad the item exposes.
        assertEquals(listOf(mapped), adBreak.ads)
        assertTrue(mapped.isLinear)
        assertEquals("https://click.test", mapped.clickThroughUrl)
        assertEquals(5.0, mapped.skippableAfter)
        assertEquals("Spot", mapped.data!!.let { it as ImaAdDataImpl }.adTitle)
        // Ad data is compared by value, so data with a different title is not equal to the mapped
        // data.
        assertNotEquals(ImaAdDataImpl(adTitle = "Other"), mapped.data)
    }

    @Test
    fun unreadableBreakTimeIsAPreRollWithAWarningAndAFetchErrorFailsTheItem() {
        // "soon" cannot be read as a time, so the break falls back to the pre-roll position and
        // raises exactly one general advertising warning.
        manager.dispatchAdEvent(AdEventType.AD_BREAK_READY, Ad("ad-2", "", false, 0.0, -1.0, 300, 50, ""), mapOf("adBreakTime" to "soon"))
        awaitState(AdLoadState.LOADED)
        assertEquals("pre", (item.adBreak as ScheduledAdBreak).position)
        assertEquals(PlayerWarningCode.AdvertisingGeneral, warnings.single().code)
        manager.dispatchAdEvent(AdEventType.AD_BREAK_FETCH_ERROR, null, emptyMap())
        awaitState(AdLoadState.ERROR)
        // The extra idle delivers the warning posted by the fetch error, because reaching the
        // error state alone does not flush the emitter.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlayerWarningCode.AdBreakFetchingFailed, warnings.last().code)
    }
}
