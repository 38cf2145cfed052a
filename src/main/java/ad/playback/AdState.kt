/*
 * Pairs an ad break and ad item, with an optional holder.
 */
package ad.playback

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdItem

internal data class AdState(val adBreak: AdBreak, val adItem: AdItem, val adHolder: AdHolder? = null)
