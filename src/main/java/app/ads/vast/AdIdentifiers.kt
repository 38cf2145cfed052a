/*
 * Holds identifying data for one ad, including universal IDs and companion ads.
 */
package app.ads.vast

internal class AdIdentifiers(
    val adId: String?,
    val adTitle: String?,
    val adSequence: Int?,
    val universalAdId: List<UniversalAdId>,
    val companionAds: List<CompanionAdsData>,
)
