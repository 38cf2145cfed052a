/*
 * Holds IMA ad data in read-only properties, with equality, hashing and a text form built over all
 * twenty-one of them. Kotlin arrays compare by reference. So the wrapper ad id array is compared,
 * hashed and printed by its contents, which keeps instances with equal content equal in hash-based
 * collections.
 */
package ima

import com.bitmovin.player.api.advertising.ima.ImaAdData
import com.bitmovin.player.api.advertising.vast.AdPricing
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType

/**
 * Only the two lists and the array are non-null, and they default to empty. Every other property
 * is nullable and defaults to null.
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
     * Lists every property in declaration order. The array goes through contentToString so its
     * elements show, and null properties print as null.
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
     * Every field takes part, matching equals; wrapperAdIds by its contents.
     */
    public override fun hashCode(): Int {
        // Folds the fields with 31 as the multiplier. It starts from the first field's hash, then
        // for each later field multiplies by 31 and adds that field's hash, with null counting as
        // 0. For example, a title hashing to 5 followed by a null system gives 31 * 5 + 0 = 155
        // before the third field.
        var result = adTitle?.hashCode() ?: 0
        result = 31 * result + (adSystem?.hashCode() ?: 0)
        // contentHashCode hashes the elements, so two arrays with equal items get the same value,
        // as contentEquals in equals requires.
        result = 31 * result + wrapperAdIds.contentHashCode()
        result = 31 * result + wrapperAdSystems.hashCode()
        result = 31 * result + wrapperCreativeIds.hashCode()
        result = 31 * result + (adDescription?.hashCode() ?: 0)
        result = 31 * result + (advertiser?.hashCode() ?: 0)
        result = 31 * result + (apiFramework?.hashCode() ?: 0)
        result = 31 * result + (creative?.hashCode() ?: 0)
        result = 31 * result + (mediaFileId?.hashCode() ?: 0)
        result = 31 * result + (delivery?.hashCode() ?: 0)
        result = 31 * result + (codec?.hashCode() ?: 0)
        result = 31 * result + (minSuggestedDuration?.hashCode() ?: 0)
        result = 31 * result + (pricing?.hashCode() ?: 0)
        result = 31 * result + (survey?.hashCode() ?: 0)
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + (bitrate?.hashCode() ?: 0)
        result = 31 * result + (minBitrate?.hashCode() ?: 0)
        result = 31 * result + (maxBitrate?.hashCode() ?: 0)
        result = 31 * result + (dealId?.hashCode() ?: 0)
        result = 31 * result + (traffickingParameters?.hashCode() ?: 0)
        // Int overflow wraps around, so the result can be any Int, including a negative one.
        return result
    }

    /**
     * Checks identity first, then the exact runtime class, then each property in the same order as
     * hashCode. It returns false at the first difference.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because the runtime classes must match, a subclass instance never equals a base
        // instance. A null argument also fails here.
        if (javaClass != other?.javaClass) return false
        // The cast cannot fail, because the class check above has passed.
        val otherData = other as ImaAdDataImpl
        if (adTitle != otherData.adTitle) return false
        if (adSystem != otherData.adSystem) return false
        // Using != on arrays would compare references, so contentEquals compares their elements.
        if (!wrapperAdIds.contentEquals(otherData.wrapperAdIds)) return false
        if (wrapperAdSystems != otherData.wrapperAdSystems) return false
        if (wrapperCreativeIds != otherData.wrapperCreativeIds) return false
        if (adDescription != otherData.adDescription) return false
        if (advertiser != otherData.advertiser) return false
        if (apiFramework != otherData.apiFramework) return false
        if (creative != otherData.creative) return false
        if (mediaFileId != otherData.mediaFileId) return false
        if (delivery != otherData.delivery) return false
        if (codec != otherData.codec) return false
        if (minSuggestedDuration != otherData.minSuggestedDuration) return false
        if (pricing != otherData.pricing) return false
        if (survey != otherData.survey) return false
        if (mimeType != otherData.mimeType) return false
        if (bitrate != otherData.bitrate) return false
        if (minBitrate != otherData.minBitrate) return false
        if (maxBitrate != otherData.maxBitrate) return false
        if (dealId != otherData.dealId) return false
        if (traffickingParameters != otherData.traffickingParameters) return false
        // This is reached only when all twenty-one properties match.
        return true
    }
}
