/*
 * Turns ad lifecycle calls into PlayerEvents on the shared emitter. A small state machine (None,
 * AdBreak, Ad) keeps the events in order: a break start comes before the first ad, quartiles are
 * sent only during an ad, and finish events only after their matching start. A counter links
 * beginAd with startAdIfNotSuppressed: beginAd starts the ad at once and records one pending
 * start, which the next startAdIfNotSuppressed consumes instead of emitting AdStarted twice. Most
 * public methods are synchronized on the instance, so the state and the counter change together.
 */
package ima

import ads2.ScheduledAdItem
import app.events.EventEmitter3
import app.live.LatencyController
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent

internal open class AdEventTracker(
    private val eventEmitter: EventEmitter3,
    private val timeService: LatencyController,
) {
    private enum class AdState {
        None,
        AdBreak,
        Ad
    }

    private var state = AdState.None
    /**
     * Number of starts already emitted by beginAd that later startAdIfNotSuppressed calls must
     * swallow; it only decrements while positive, so it never goes below zero.
     */
    private var suppressDepth = 0

    @Synchronized
    fun startAdIfNotSuppressed(duration: Double, skipOffset: Double, adItem: ScheduledAdItem?) {
        when {
            suppressDepth > 0 -> --suppressDepth
            else -> startAd(duration, skipOffset, adItem)
        }
    }

    private fun startAd(duration: Double, skipOffset: Double, adItem: ScheduledAdItem?) {
        // Starting an ad with no open break first emits AdBreakStarted, so listeners see a break
        // around the ad.
        if (state == AdState.None) {
            startAdBreak(adItem?.adBreak)
        }

        state = AdState.Ad

        // The state becomes Ad even when adItem is null, but AdStarted is then not emitted.
        val adItem = adItem ?: return

        val adBreakPosition = adItem.adBreakConfig.position
        // A duration of -1.0 is treated as unknown and replaced by 0.0 before the schedule time is
        // computed.
        val time = (timeService.duration.takeIf { it != -1.0 } ?: 0.0)
        val scheduleTime = adItem.computeScheduleTime(time)
        eventEmitter.emit(
            PlayerEvent.AdStarted(
                AdSourceType.Ima,
                null,
                0,
                duration,
                scheduleTime,
                adBreakPosition,
                skipOffset,
                adItem.ad
            )
        )
    }

    @Synchronized
    fun startAdBreak(ab: AdBreak?) {
        state = AdState.AdBreak
        eventEmitter.emit(PlayerEvent.AdBreakStarted(ab))
    }

    @Synchronized
    fun trackQuartile(quartile: AdQuartile) {
        if (state != AdState.Ad) return

        eventEmitter.emit(PlayerEvent.AdQuartile(quartile))
    }

    @Synchronized
    fun finishAdBreak(ab: AdBreak?) {
        // AdBreakFinished is only sent after AdBreakStarted
        if (state == AdState.None) return
        state = AdState.None

        eventEmitter.emit(PlayerEvent.AdBreakFinished(ab))
    }

    @Synchronized
    fun onAdError(adError: PlayerEvent.AdError) {
        // An error drops back to break level, so a following finishAd emits nothing until another
        // ad starts.
        state = AdState.AdBreak
        eventEmitter.emit(adError)
    }

    fun trackAdClick(clickThroughUrl: String?) {
        eventEmitter.emit(PlayerEvent.AdClicked(clickThroughUrl))
    }

    /**
     * The return value depends only on whether a beginAd start is pending, not on the ad state;
     * with nothing pending nothing is tracked.
     */
    @Synchronized
    fun trackQuartileIfAllowed(quartile: AdQuartile): Boolean {
        if (suppressDepth == 0) {
            return false
        }
        trackQuartile(quartile)
        return true
    }

    /**
     * Succeeds only when no break is open. For example, beginAd followed by startAdIfNotSuppressed
     * emits AdBreakStarted and AdStarted once each, while the counter goes 0, 1, 0.
     */
    @Synchronized
    fun beginAd(duration: Double, skipOffset: Double, ad: ScheduledAdItem?): Boolean {
        if (state != AdState.None) {
            return false
        }
        suppressDepth++
        startAd(duration, skipOffset, ad)
        return true
    }

    @Synchronized
    fun finishAd(adItem: ScheduledAdItem?) {
        // AdFinished is only sent after AdStarted
        if (state != AdState.Ad) return
        state = AdState.AdBreak

        eventEmitter.emit(
            PlayerEvent.AdFinished(
                adItem?.ad
            )
        )
    }

    @Synchronized
    fun skipAd(adItem: ScheduledAdItem?) {
        // Unlike finishAd, this emits AdSkipped from any state and forces the state to AdBreak.
        state = AdState.AdBreak

        eventEmitter.emit(
            PlayerEvent.AdSkipped(
                adItem?.ad
            )
        )
    }

    @Synchronized
    fun finishAdIfActive(adItem: ScheduledAdItem?): Boolean {
        if (suppressDepth == 0) {
            return false
        }
        finishAd(adItem)
        return true
    }
}
