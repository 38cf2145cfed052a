package ad.playback

import ads.model.AdBreakInfo

/**
 * Adds an AdBuffetFallback to the shared ad break fields.
 */
data class BitmovinAdBreak(
    override val id: String,
    override val scheduleTime: Double,
    override val replaceContentDuration: Double?,
    override val ads: List<AdHolder>,
    val adBuffet: AdBuffetFallback,
) : AdBreakInfo
