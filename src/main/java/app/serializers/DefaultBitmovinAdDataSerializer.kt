/*
 * Copies the mime type and three bitrate values from an ad data object into a surrogate and
 * encodes that, so the output shape is whatever the surrogate's generated serializer produces.
 */
package app.serializers

import ad.playback.DefaultAdData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Encode-only serializer that writes DefaultAdData through AdDataSurrogate.
 */
object DefaultBitmovinAdDataSerializer : KSerializer<DefaultAdData> {
    /**
     * The surrogate's descriptor is reused so that the reported schema matches the data that
     * serialize actually writes.
     */
    override val descriptor: SerialDescriptor = AdDataSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DefaultAdData) {
        val surrogate = AdDataSurrogate(
            mimeType = value.mimeType,
            bitrate = value.bitrate,
            minBitrate = value.minBitrate,
            maxBitrate = value.maxBitrate,
        )
        encoder.encodeSerializableValue(AdDataSurrogate.serializer(), surrogate)
    }

    /**
     * Decoding is not supported: any attempt throws NotImplementedError.
     */
    @Suppress("UNREACHABLE_CODE")
    override fun deserialize(decoder: Decoder): Nothing = throw NotImplementedError("Deserializing DefaultBitmovinAdData not implemented")
}
