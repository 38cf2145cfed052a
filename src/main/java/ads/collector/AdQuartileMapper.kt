package ads.collector

import com.bitmovin.analytics.CollectorAdQuartile
import com.bitmovin.player.api.advertising.AdQuartile

/**
 * This class is responsible for mapping the Bitmovin [AdQuartile] Ad quartile enum to the quartiles used in the analytics collector.
 */
class AdQuartileMapper {
    /**
     * Maps the passed [playerAdQuartle] quartile enum to the [CollectorAdQuartile] format.
     */
    fun mapQuartile(playerAdQuartle: AdQuartile): CollectorAdQuartile =
        when (playerAdQuartle) {
            // The when is exhaustive, so a new player quartile will fail to compile until mapped
            // here.
            AdQuartile.FirstQuartile -> CollectorAdQuartile.FIRST_QUARTILE
            AdQuartile.MidPoint -> CollectorAdQuartile.MIDPOINT
            AdQuartile.ThirdQuartile -> CollectorAdQuartile.THIRD_QUARTILE
        }
}
