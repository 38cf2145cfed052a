/*
 * Converts a player ad configuration into a collector ad break. convert starts from a break with
 * id "notset" and an empty ad list. applyAdConfig always sets replaceContentDuration, and the
 * other fields are added in layers by runtime type: an AdBreak also fills id, ads and
 * scheduleTime, and an ImaAdBreak further fills position, fallback index and tag details. Each ad
 * is built by AdMapper.applyAd.
 */
package ads.collector

import com.bitmovin.analytics.AdPosition
import com.bitmovin.analytics.CollectorAd
import com.bitmovin.analytics.CollectorAdBreak
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.ima.ImaAdBreak

/**
 * Mapper to map a Bitmovin Player [AdConfig] to a Collector [CollectorAdBreak].
 */
class AdConfigMapper {
    private fun applyImaAdBreak(
        collectorAdBreak: CollectorAdBreak,
        iab: ImaAdBreak,
    ) {
        collectorAdBreak.position = parsePosition(iab.position)
        // A null fallback index is stored as 0.
        collectorAdBreak.fallbackIndex = (iab.currentFallbackIndex ?: 0).toLong()
        collectorAdBreak.tagType = AdTagMapper().mapAdTagType(iab.tag)
        collectorAdBreak.tagUrl = iab.tag.url
    }

    private fun applyAdBreak(
        collectorAdBreak: CollectorAdBreak,
        ab: AdBreak,
    ) {
        val collectorAds: ArrayList<CollectorAd> = ArrayList(ab.ads.size)

        if (!ab.ads.isEmpty()) {
            ab.ads.forEach {
                collectorAds += AdMapper().applyAd(CollectorAd(), it)
            }
        }
        collectorAdBreak.id = ab.id
        collectorAdBreak.ads = collectorAds
        // The value is made a Long before it is scaled by 1000, so any fraction is dropped first:
        // 12.7 becomes 12000, not 12700.
        collectorAdBreak.scheduleTime = ab.scheduleTime.toLong() * 1000
        if (ab is ImaAdBreak) {
            applyImaAdBreak(collectorAdBreak, ab)
        }
    }

    private fun applyAdConfig(
        collectorAdBreak: CollectorAdBreak,
        config: AdConfig,
    ): CollectorAdBreak {
        collectorAdBreak.replaceContentDuration = config.replaceContentDuration?.let { it.toLong() * 1000 }

        // A config that is not an AdBreak keeps the "notset" id, an empty ad list and a null
        // scheduleTime.
        if (config is AdBreak) {
            applyAdBreak(collectorAdBreak, config)
        }
        return collectorAdBreak
    }

    private fun parsePosition(position: String): AdPosition? =
        when (position) {
            AdPosition.PRE.position -> AdPosition.PRE
            AdPosition.POST.position -> AdPosition.POST
            else -> {
                // matches() must cover the whole string, so any text that starts with a digit
                // counts as a mid-roll. For example, "25%" and "00:00:15" both give MID, while
                // "abc" and "" give null.
                if ("([0-9]+.*)".toRegex().matches(position)) {
                    AdPosition.MID
                } else {
                    null
                }
            }
        }

    /**
     * Converts a Bitmovin Player [AdConfig] into a Collector [CollectorAdBreak] object.
     *
     * @param adConfig The [AdConfig] to map the data from.
     */
    fun convert(adConfig: AdConfig): CollectorAdBreak {
        // the CollectorAdBreak identifier is left as "notset"
        val collectorAdBreak = CollectorAdBreak("notset", ArrayList())

        applyAdConfig(collectorAdBreak, adConfig)

        return collectorAdBreak
    }
}
