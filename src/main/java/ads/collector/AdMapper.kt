/*
 * Fills a CollectorAd from a player Ad. applyAd first copies the fields every ad has, then the
 * bitrate and MIME fields from the optional ad data. It then adds VAST details, the IMA deal id
 * and linear duration and skip data, each only when the runtime type matches. toCollectorAd starts
 * from a fresh CollectorAd, while AdConfigMapper calls applyAd directly for each ad in a break.
 */
package ads.collector

import com.bitmovin.analytics.CollectorAd
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.LinearAd
import com.bitmovin.player.api.advertising.ima.ImaAdData
import com.bitmovin.player.api.advertising.vast.VastAdData

/**
 * Mapper to map a Bitmovin Player [Ad] to a Collector [CollectorAd].
 */
class AdMapper {
    private fun applyLinearAd(
        collectorAd: CollectorAd,
        linearAd: LinearAd,
    ) {
        collectorAd.duration = linearAd.duration.toLong() * 1000
        // skippable is true exactly when skippableAfter is present, so the two fields always
        // agree.
        collectorAd.skippable = linearAd.skippableAfter != null
        collectorAd.skippableAfter = linearAd.skippableAfter?.let { it.toLong() * 1000 }
    }

    /**
     * Converts a Bitmovin Player [Ad] into a Collector [CollectorAd] object.
     *
     * @param playerAd The [Ad] object to map data from.
     */
    fun toCollectorAd(playerAd: Ad): CollectorAd = applyAd(CollectorAd(), playerAd)

    /**
     * applyAd mutates the instance it is given and returns that same instance. Fields outside the
     * matching branches keep the values they already had.
     */
    fun applyAd(
        collectorAd: CollectorAd,
        playerAd: Ad,
    ): CollectorAd {
        collectorAd.isLinear = playerAd.isLinear
        collectorAd.width = playerAd.width
        collectorAd.height = playerAd.height
        collectorAd.id = playerAd.id
        collectorAd.mediaFileUrl = playerAd.mediaFileUrl
        collectorAd.clickThroughUrl = playerAd.clickThroughUrl

        // When data is null, every bitrate and MIME field is set to null and neither the VAST nor
        // the IMA branch runs.
        val baseAdData = playerAd.data
        collectorAd.bitrate = baseAdData?.bitrate
        collectorAd.minBitrate = baseAdData?.minBitrate
        collectorAd.maxBitrate = baseAdData?.maxBitrate
        collectorAd.mimeType = baseAdData?.mimeType

        if (baseAdData is VastAdData) {
            applyVastAdData(collectorAd, baseAdData)
        }

        // This check is a separate if rather than an else, so data that is both a VastAdData and
        // an ImaAdData gets both sets of fields.
        if (baseAdData is ImaAdData) {
            collectorAd.dealId = baseAdData.dealId
        }

        if (playerAd is LinearAd) {
            applyLinearAd(collectorAd, playerAd)
        }

        return collectorAd
    }

    private fun applyVastAdData(
        collectorAd: CollectorAd,
        vastAdData: VastAdData,
    ) {
        collectorAd.title = vastAdData.adTitle
        collectorAd.adSystemName = vastAdData.adSystem?.name
        collectorAd.adSystemVersion = vastAdData.adSystem?.version
        // This is the count of wrapper ad ids, and it stays null rather than 0 when the list is
        // absent.
        collectorAd.wrapperAdsCount = vastAdData.wrapperAdIds?.size
        collectorAd.description = vastAdData.adDescription
        collectorAd.advertiserId = vastAdData.advertiser?.id
        collectorAd.advertiserName = vastAdData.advertiser?.name
        collectorAd.apiFramework = vastAdData.apiFramework
        collectorAd.creativeAdId = vastAdData.creative?.adId
        collectorAd.creativeId = vastAdData.creative?.id
        collectorAd.universalAdIdRegistry = vastAdData.creative?.universalAdId?.idRegistry
        collectorAd.universalAdIdValue = vastAdData.creative?.universalAdId?.value
        collectorAd.codec = vastAdData.codec
        collectorAd.minSuggestedDuration = vastAdData.minSuggestedDuration?.let { it.toLong() * 1000 }
        collectorAd.pricingCurrency = vastAdData.pricing?.currency
        collectorAd.pricingModel = vastAdData.pricing?.model
        // Converting to Long drops any fractional part of the pricing value.
        collectorAd.pricingValue = vastAdData.pricing?.value?.toLong()
        collectorAd.surveyType = vastAdData.survey?.type
        collectorAd.surveyUrl = vastAdData.survey?.uri
    }
}
