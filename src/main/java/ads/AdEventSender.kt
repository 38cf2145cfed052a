/*
 * Turns one ad item's lifecycle into player events on the shared emitter. startAd emits the
 * break-start and ad-start events and sets adActive; quartile callbacks are forwarded only while
 * that flag is set; finishAd emits ad-finished and break-finished, then clears the flag. All three
 * methods synchronize on the instance, so a quartile cannot slip between the start or finish
 * events.
 */
package ads

import app.events.EventEmitter3
import app.live.LatencyController
import ads2.AdEventListener
import ads2.ScheduledAdItem
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig

internal class AdEventSender(
    private val adPlayer: Player,
    private val eventEmitter: EventEmitter3,
    private val timeService: LatencyController,
) : AdEventListener {

    /**
     * Set only by startAd and cleared only by finishAd, so calling finishAd twice without a new
     * startAd emits nothing the second time.
     */
    private var adActive = false

    @Synchronized
    fun startAd(adItem: ScheduledAdItem) {
        val position = adItem.getAdItem().position
        val currentTime = timeService.duration

        eventEmitter.emit(PlayerEvent.AdBreakStarted(adItem.getAdBreak()))
        // The duration comes from the ad player at the moment of this call, and the schedule time
        // is derived from the content duration held by timeService.
        eventEmitter.emit(
            PlayerEvent.AdStarted(
                AdSourceType.Progressive, adItem.getAd()?.clickThroughUrl, 0, adPlayer.duration,
                adItem.getScheduleTime(currentTime), position, 0.0, adItem.getAd()))
        adActive = true
    }

    @Synchronized
    override fun onQuartile(quartile: AdQuartile) {
        // The super call runs before the guard, so the default handling happens even when no ad is
        // active.
        super.onQuartile(quartile)
        if (!adActive) return
        eventEmitter.emit(PlayerEvent.AdQuartile(quartile))
    }

    @Synchronized
    fun finishAd(adItem: ScheduledAdItem) {
        if (!adActive) return
        eventEmitter.emit(PlayerEvent.AdFinished(adItem.getAd()))
        eventEmitter.emit(PlayerEvent.AdBreakFinished(adItem.getAdBreak()))
        adActive = false
    }
}
