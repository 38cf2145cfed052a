/*
 * Serializable AdData carrying a mime type and three nullable bitrates, registered under a fixed
 * serial name.
 */
package app.serializers

import com.bitmovin.player.api.advertising.AdData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.BitmovinAdDataSurrogate")
internal data class AdDataSurrogate(
    override val mimeType: String?,
    override val bitrate: Int?,
    override val minBitrate: Int?,
    override val maxBitrate: Int?,
) : AdData {

    /**
     * Prints BitmovinAdDataSurrogate instead of the data-class default name.
     */
    override fun toString(): String =
        "BitmovinAdDataSurrogate(mimeType=$mimeType, bitrate=$bitrate, minBitrate=$minBitrate, maxBitrate=$maxBitrate)"
}
