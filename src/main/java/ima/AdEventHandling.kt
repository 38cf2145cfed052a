/*
 * Turns an IMA ad event into a player Ad through AdMapper, adds it to the item's ad break if there
 * is one, and makes it the item's current ad. An ad already in the break is not added again.
 */
package ima

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.google.ads.interactivemedia.v3.api.AdEvent
import ads2.ScheduledAdItem

private val scopeLazy by lazy { org.slf4j.LoggerFactory.getLogger("ima.ImaAdPlayer") }

private fun addAdToBreak(
    adBreak: AdBreak,
    adResult: Ad,
) {
    if (adBreak.ads.contains(adResult)) {
        return
    }
    // If the break's ads list is read-only, this throws and the list stays unchanged.
    try {
        (adBreak.ads as MutableList<Ad>).add(adResult)
    } catch (_: Exception) {
        // the ads list may not be mutable
    }
}

internal fun ScheduledAdItem.handleAdEvent(
    adEvent: AdEvent,
    onWarning: (String) -> Unit,
) {
    val adResult = AdMapper.createAd(adEvent.ad, sourceConfig = sourceConfig, errorCallback = onWarning)
    adBreak?.let { vadBreak -> addAdToBreak(vadBreak, adResult) }
    setAd(adResult)
}
