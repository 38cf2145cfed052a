/*
 * Turns ad lifecycle calls into player events on the emitter, keeping the current break, its item
 * and the playing ad in one AdState. A break has to be started before ads in it can start, finish
 * or be skipped; without one those calls emit nothing. sendAdStarted registers a quartile listener
 * on the player, and clearCurrentAd removes it again. Errors, new breaks and finished ads clear
 * whatever ad is still held.
 */
package ad.playback

import app.player.AdAwarePlayer
import ads2.AdEventListener
import adtracking.from
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import app.events.EventEmitter3

internal class DefaultAdEventSender(private val eventEmitter: EventEmitter3, private val adPlayer: AdAwarePlayer) : AdEventSender {
    /**
     * Stays null until sendAdBreakStarted runs. Its adHolder is set only while an ad started by
     * sendAdStarted has not yet been cleared.
     */
    private var currentBreak: AdState? = null

    private fun emitQuartile(quartile: AdQuartile) {
        // Quartiles reported after the ad has been cleared are dropped, because the listener may
        // still be attached to the player.
        if (!AdStateHelper.isActive(currentBreak)) {
            return
        }
        eventEmitter.emit(PlayerEvent.AdQuartile(quartile = quartile))
    }

    private fun clearCurrentAd() {
        // Unregisters the listener before the state is replaced, since the player keeps no other
        // reference to the listener that could be used to remove it later.
        currentBreak?.adHolder?.let {
            adPlayer.removeCallback(videoAdPlayerCallback = it.videoAdPlayerCallback)
        }

        currentBreak = currentBreak?.let(AdStateHelper::clear)
    }

    override fun sendAdError(error: ErrorEvent) {
        eventEmitter.emit(
            PlayerEvent.AdError(
                currentBreak?.adItem,
                error.code.value,
                error.message,
                currentBreak?.adBreak,
            ),
        )

        // The error event is emitted first so that it still carries the break and item. The ad is
        // cleared only if one is held.
        currentBreak?.takeIf { it.adHolder != null }?.let { clearCurrentAd() }
    }

    override fun sendWarning(message: String, warningCode: PlayerWarningCode) {
        eventEmitter.emit(PlayerEvent.Warning(warningCode, message))
    }

    override fun sendAdBreakFinished() {
        val b = currentBreak ?: return

        eventEmitter.emit(PlayerEvent.AdBreakFinished(adBreak = b.adBreak))
    }

    override fun sendAdSkipped() {
        val h = currentBreak?.adHolder ?: return

        eventEmitter.emit(PlayerEvent.AdSkipped(ad = h.ad))
    }

    override fun sendAdBreakStarted(adBreak: AdBreak, adItem: AdItem) {
        // A new break replaces the old state completely, so the listener of any ad left over from
        // the previous break is detached first.
        currentBreak?.takeIf { it.adHolder != null }?.let { clearCurrentAd() }
        currentBreak = AdState(adBreak = adBreak, adItem = adItem)

        eventEmitter.emit(PlayerEvent.AdBreakStarted(adBreak = adBreak))
    }

    override fun sendAdStarted(ad: Ad, duration: Double, skipOffset: Double, timeOffset: Double?) {
        val b = currentBreak ?: return

        // Starting an ad while another is still active detaches the earlier ad's listener, so only
        // one listener stays registered.
        if (AdStateHelper.isActive(currentBreak)) {
            clearCurrentAd()
        }

        val videoAdPlayerCallback = object : AdEventListener {
            override fun onQuartile(quartile: AdQuartile) {
                emitQuartile(quartile)
            }
        }

        adPlayer.addCallback(videoAdPlayerCallback = videoAdPlayerCallback)
        currentBreak = AdStateHelper.withAd(b, ad, videoAdPlayerCallback)

        eventEmitter.emit(
            PlayerEvent.AdStarted(
                b.adItem.from(),
                ad.clickThroughUrl,
                b.adBreak.ads.indexOf(ad),
                skipOffset,
                duration,
                b.adItem.position,
                timeOffset ?: skipOffset,
                ad,
            ),
        )
    }

    override fun sendAdFinished() {
        val h = currentBreak?.adHolder ?: return

        eventEmitter.emit(PlayerEvent.AdFinished(ad = h.ad))
        clearCurrentAd()
    }
}
