package app.serializers

import app.vtt.VttPosition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encode-only serializer that reuses the generated VttPosition descriptor while writing a custom
 * shape.
 */
internal object VttPositionSerializer : KSerializer<VttPosition> {
    override val descriptor: SerialDescriptor = VttPosition.serializer().descriptor

    override fun serialize(encoder: Encoder, value: VttPosition) = encodeValue(encoder, value)
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing VttPosition not implemented")
    }

    fun encodeValue(encoder: Encoder, value: VttPosition) {
        // A Percent value is written through t, and every other position becomes the literal
        // string "auto", so the output is not the shape the descriptor describes.
        when (value) {
            is VttPosition.Percent -> encoder.t(value.value)
            else -> encoder.encodeString("auto")
        }
    }
}
