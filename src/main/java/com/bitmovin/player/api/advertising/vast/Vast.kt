/*
 * Describes the VAST-specific data of an ad. VastAdData extends AdData with the title, ad systems,
 * wrapper ids, creative, delivery, pricing and survey fields, and the small classes below hold
 * those parts.
 */
package com.bitmovin.player.api.advertising.vast

import com.bitmovin.player.api.advertising.AdData

interface VastAdData : AdData {
    val adTitle: String?
    val adSystem: AdSystem?
    val wrapperAdIds: Array<String>
    val wrapperAdSystems: List<AdSystem>
    val wrapperCreativeIds: List<String>
    val adDescription: String?
    val advertiser: Advertiser?
    val apiFramework: String?
    val creative: Creative?
    val mediaFileId: String?
    val delivery: MediaFileDeliveryType?
    val codec: String?
    val minSuggestedDuration: Double?
    val pricing: AdPricing?
    val survey: AdSurvey?
    val dealId: String?
}

data class AdSystem(val name: String, val version: String? = null)
data class Advertiser(val name: String?, val id: String?)
data class Creative(val id: String?, val adId: String?, val universalAdId: UniversalAdId?)
data class UniversalAdId(val idRegistry: String?, val value: String?)
data class AdSurvey(val uri: String?, val type: String?)
/**
 * A plain class, not a data class, so two instances with the same values are not equal.
 */
class AdPricing(val value: Double? = null, val model: String? = null, val currency: String? = null)
enum class MediaFileDeliveryType { Progressive, Streaming }
