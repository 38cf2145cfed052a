/*
 * Pairs a Bitmovin ad with the listener that receives its events.
 */
package ad.playback

import ads2.AdEventListener
import com.bitmovin.player.api.advertising.Ad

internal data class AdHolder(
    val ad: Ad,
    val videoAdPlayerCallback: AdEventListener,
)
