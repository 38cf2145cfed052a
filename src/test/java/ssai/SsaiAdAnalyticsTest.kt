/*
 * Checks how the SSAI analytics layer tags event samples while an ad break and its ads run. It
 * also checks how a scheduled ad break maps to the collector's ad break, with times in
 * milliseconds.
 */
package ssai

import ads.collector.AdConfigMapper
import ads.model.DefaultLinearAd
import com.bitmovin.analytics.AdPosition
import com.bitmovin.analytics.CollectorAdTagType
import com.bitmovin.analytics.data.EventData
import com.bitmovin.analytics.ssai.SsaiEngagementMetricsService
import com.bitmovin.analytics.statemachine.StateMachine
import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import ima.ScheduledAdBreak
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class SsaiAdAnalyticsTest {
    @Test
    fun samplesOfRunningAdsAreTaggedWithTheAdIndexOnce() {
        val metrics = SsaiEngagementMetricsService()
        val analytics = SsaiAdAnalytics(StateMachine(), metrics)
        val before = EventData().also(analytics::onEventData)
        assertFalse(before.isSsaiRelatedSample)
        analytics.onAdBreakStarted()
        analytics.onAdStarted()
        // After an ad starts, only the first sample gets its ad index and the next one gets null,
        // while a sent event is again tagged with 0.
        val first = EventData().also(analytics::onEventData)
        val second = EventData().also(analytics::onEventData)
        val sent = EventData().also(analytics::onEventSent)
        assertEquals(listOf(0, null, 0), listOf(first.adIndex, second.adIndex, sent.adIndex))
        assertEquals(2, first.ad)
        analytics.onAdStarted()
        // The second onAdStarted makes this ad index 1, so after flush the metrics service holds
        // index, code and message joined by colons.
        analytics.onAdError(1004, "lost")
        metrics.flush()
        assertEquals(listOf("1:1004:lost"), metrics.sent)
        analytics.onAdBreakFinished()
        assertFalse(EventData().also(analytics::onEventData).isSsaiRelatedSample)
    }

    @Test
    fun adBreakMapsToTheCollectorsBreakInMilliseconds() {
        val ad = DefaultLinearAd(duration = 30.9, id = "a", skippableAfter = 5.0)
        // 12.7 s becomes 12000 ms and the 30.9 s ad becomes 30000 ms, so the fraction is dropped
        // rather than rounded; the test expects the "12%" position to map to MID.
        val adBreak = ScheduledAdBreak("b", 12.7, 15.0, arrayOf(), "12%", null, AdTag("https://t", AdTagType.Vmap), null, mutableListOf(ad))
        val mapped = AdConfigMapper().convert(adBreak)
        assertEquals(listOf(AdPosition.MID, 0L, CollectorAdTagType.VMAP, 12000L, 15000L), listOf(mapped.position, mapped.fallbackIndex, mapped.tagType, mapped.scheduleTime, mapped.replaceContentDuration))
        assertEquals(listOf(30000L, true, 5000L), mapped.ads.single().let { listOf(it.duration, it.skippable, it.skippableAfter) })
        assertNull(mapped.ads.single().title)
    }
}
