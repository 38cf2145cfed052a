/*
 * Mirrors InlineCreative field for field, but its public linear part is a WrapperLinear.
 */
package app.vast

data class WrapperCreative(
    private val id: String?,
    private val adId: String?,
    private val sequence: Int?,
    val linear: WrapperLinear?,
    private val universalAdId: List<UniversalAdId2>,
    private val companionAds: List<CompanionAd>,
)
