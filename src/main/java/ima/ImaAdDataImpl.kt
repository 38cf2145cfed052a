package ima

import com.bitmovin.player.api.advertising.ima.ImaAdData
import com.bitmovin.player.api.advertising.vast.AdPricing
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType

/**
 * Every field defaults to null or empty, so any subset of ad data can be given.
 */
public class ImaAdDataImpl(
    override val adTitle: String? = null,
    override val adSystem: AdSystem? = null,
    override val wrapperAdIds: Array<String> = emptyArray<String>(),
    override val wrapperAdSystems: List<AdSystem> = emptyList(),
    override val wrapperCreativeIds: List<String> = emptyList(),
    override val adDescription: String? = null,
    override val advertiser: Advertiser? = null,
    override val apiFramework: String? = null,
    override val creative: Creative? = null,
    override val mediaFileId: String? = null,
    override val delivery: MediaFileDeliveryType? = null,
    override val codec: String? = null,
    override val minSuggestedDuration: Double? = null,
    override val pricing: AdPricing? = null,
    override val survey: AdSurvey? = null,
    override val mimeType: String? = null,
    override val bitrate: Int? = null,
    override val minBitrate: Int? = null,
    override val maxBitrate: Int? = null,
    override val dealId: String? = null,
    override val traffickingParameters: String? = null,
) : ImaAdData {
    /**
     * The label printed is DefaultImaAdData rather than the class name, and array contents are
     * printed instead of the array reference.
     */
    public override fun toString(): String =
        "DefaultImaAdData(adTitle=" +
            adTitle +
            ", adSystem=" +
            adSystem +
            ", wrapperAdIds=" +
            wrapperAdIds.contentToString() +
            ", wrapperAdSystems=" +
            wrapperAdSystems +
            ", wrapperCreativeIds=" +
            wrapperCreativeIds +
            ", adDescription=" +
            adDescription +
            ", advertiser=" +
            advertiser +
            ", apiFramework=" +
            apiFramework +
            ", creative=" +
            creative +
            ", mediaFileId=" +
            mediaFileId +
            ", delivery=" +
            delivery +
            ", codec=" +
            codec +
            ", minSuggestedDuration=" +
            minSuggestedDuration +
            ", pricing=" +
            pricing +
            ", survey=" +
            survey +
            ", mimeType=" +
            mimeType +
            ", bitrate=" +
            bitrate +
            ", minBitrate=" +
            minBitrate +
            ", maxBitrate=" +
            maxBitrate +
            ", dealId=" +
            dealId +
            ", traffickingParameters=" +
            traffickingParameters +
            ")"

    /**
     * Only wrapperAdIds takes part, matching equals; two instances differing in every other field
     * hash and compare equal.
     */
    public override fun hashCode(): Int = wrapperAdIds.contentHashCode()

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Subclasses and other ImaAdData implementations never compare equal to this class.
        if (javaClass != other?.javaClass) return false
        val otherData = other as ImaAdDataImpl
        // Array contents are compared, not references, so separately built arrays with the same
        // ids are equal.
        if (!wrapperAdIds.contentEquals(otherData.wrapperAdIds)) return false
        return true
    }
}
