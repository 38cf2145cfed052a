/*
 * Declares the ad event calls a player makes around a break; sendError() forwards to
 * sendAdError(), so an implementer handles errors in one place.
 */
package ad.playback

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerWarningCode

/** Emits the player's ad events for the break and ad that play. */
interface AdEventSender {
    fun sendAdError(error: ErrorEvent)
    fun sendError(error: ErrorEvent) = sendAdError(error)
    fun sendWarning(message: String, warningCode: PlayerWarningCode)
    fun sendAdBreakStarted(adBreak: AdBreak, adItem: AdItem)
    fun sendAdBreakFinished()
    /**
     * timeOffset may be null, while duration and skipOffset are always given.
     */
    fun sendAdStarted(ad: Ad, duration: Double, skipOffset: Double, timeOffset: Double?)
    fun sendAdFinished()
    fun sendAdSkipped()
}
