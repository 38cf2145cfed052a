/*
 * Holds the media details of a played ad: MIME type and bitrates, each possibly null. Two
 * instances are equal when all four values match. The hash uses the Kotlin null-safe hashCode, so
 * a null field contributes 0.
 */
package ad.playback

import com.bitmovin.player.api.advertising.AdData

class DefaultAdData(
    override val mimeType: String?,
    override val bitrate: Int?,
    override val minBitrate: Int?,
    override val maxBitrate: Int?,
) : AdData {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DefaultAdData) {
            return false
        }
        if (mimeType != other.mimeType) {
            return false
        }
        if (bitrate != other.bitrate) {
            return false
        }
        if (minBitrate != other.minBitrate) {
            return false
        }
        if (maxBitrate != other.maxBitrate) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Example: with every field null, each step gives 31 * 0 + 0, so the hash is 0.
        var result = mimeType.hashCode()
        result = 31 * result + bitrate.hashCode()
        result = 31 * result + minBitrate.hashCode()
        result = 31 * result + maxBitrate.hashCode()
        return result
    }

    override fun toString() = "DefaultBitmovinAdData(mimeType=$mimeType, bitrate=$bitrate, minBitrate=$minBitrate, maxBitrate=$maxBitrate)"
}
