package ad.playback

import ads.model.AdBreakInfo
import ads.model.LinearAdInfo

/**
 * Adds the source of further ads (the ad buffet) to the shared ad break fields.
 */
data class BitmovinAdBreak(
    override val id: String,
    override val scheduleTime: Double,
    override val replaceContentDuration: Double?,
    override val ads: List<LinearAdInfo>,
    val adBuffet: AdBuffetFallback,
) : AdBreakInfo
