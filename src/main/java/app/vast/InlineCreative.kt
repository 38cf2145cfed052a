/*
 * Holds one creative: a public optional inline linear part, with private ids and companion ads.
 */
package app.vast

data class InlineCreative(
    private val id: String?,
    private val adId: String?,
    private val sequence: Int?,
    val linear: InlineLinear?,
    private val universalAdId: List<UniversalAdId2>,
    private val companionAds: List<CompanionAd>,
)
