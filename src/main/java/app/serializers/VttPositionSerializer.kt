package app.serializers

import vtt.VttPosition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encode-only serializer that writes a bare primitive.
 */
internal object VttPositionSerializer : KSerializer<VttPosition> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("vtt.VttPosition", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: VttPosition) = encodeValue(encoder, value)
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing VttPosition not implemented")
    }

    fun encodeValue(encoder: Encoder, value: VttPosition) {
        // A position value is written as a number, and every other position becomes the literal
        // string "auto".
        when (value) {
            is VttPosition.PositionValue -> encoder.encodeFloat(value.number)
            else -> encoder.encodeString("auto")
        }
    }
}
