/*
 * Copies every DefaultLinearAd property into the surrogate and hands it to the surrogate's
 * serializer, so the surrogate's declaration alone decides the encoded field names and order.
 */
package app.serializers

import ads.model.DefaultLinearAd
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Write-only serializer that maps the ad onto DefaultLinearAdSurrogate; reading is not supported.
 */
object DefaultLinearAdSerializer : KSerializer<DefaultLinearAd> {
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultLinearAd not implemented")
    }

    override fun serialize(encoder: Encoder, value: DefaultLinearAd) {
        // Fields are copied one-to-one by name. A property added to the ad is not written until it
        // is added both to the surrogate and here.
        val serializable = DefaultLinearAdSurrogate(
            width = value.width,
            height = value.height,
            isLinear = value.isLinear,
            id = value.id,
            mediaFileUrl = value.mediaFileUrl,
            clickThroughUrl = value.clickThroughUrl,
            data = value.data,
            duration = value.duration,
            skippableAfter = value.skippableAfter,
            uiConfig = value.uiConfig,
        )
        encoder.encodeSerializableValue(DefaultLinearAdSurrogate.serializer(), serializable)
    }

    /**
     * Sharing the surrogate's descriptor makes formats see the same schema that serialize
     * produces.
     */
    override val descriptor: SerialDescriptor = DefaultLinearAdSurrogate.serializer().descriptor
}
