package ads.collector

import com.bitmovin.analytics.CollectorAdTagType
import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType

/**
 * This class is responsible for mapping the Bitmovin [AdTagType] Ad type enum to the types used in the analytics collector.
 */
class AdTagMapper {
    /**
     * Maps the passed Bitmovin AdTag to the [CollectorAdTagType] format.
     */
    fun mapAdTagType(adTag: AdTag): CollectorAdTagType =
        if (adTag.type == AdTagType.Vast) {
            CollectorAdTagType.VAST
        } else if (adTag.type == AdTagType.Vmap) {
            CollectorAdTagType.VMAP
        } else {
            // Any tag type other than VAST or VMAP is reported as UNKNOWN.
            CollectorAdTagType.UNKNOWN
        }
}
