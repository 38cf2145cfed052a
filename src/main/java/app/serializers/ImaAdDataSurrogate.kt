package app.serializers

import com.bitmovin.player.api.advertising.vast.AdPricing
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The fields of an IMA ad's data, as the JSON layer writes them. */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.DefaultImaAdDataSurrogate")
internal data class ImaAdDataSurrogate(
    val mimeType: String?,
    val bitrate: Int?,
    val minBitrate: Int?,
    val maxBitrate: Int?,
    val dealId: String?,
    val traffickingParameters: String?,
    val adTitle: String?,
    @Contextual val adSystem: AdSystem?,
    val wrapperAdIds: Array<String>,
    val wrapperAdSystems: List<@Contextual AdSystem>,
    val wrapperCreativeIds: List<String>,
    val adDescription: String?,
    @Contextual val advertiser: Advertiser?,
    val apiFramework: String?,
    @Contextual val creative: Creative?,
    val mediaFileId: String?,
    val delivery: MediaFileDeliveryType?,
    val codec: String?,
    val minSuggestedDuration: Double?,
    @Contextual val pricing: AdPricing?,
    @Contextual val survey: AdSurvey?,
)
