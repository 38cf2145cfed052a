/*
 * Output-only serializer for VttLineValue, which is imported under the name VttLine. deserialize
 * always throws NotImplementedError.
 */
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import vtt.VttLineValue as VttLine

/**
 * The encoding writes a bare primitive: the line number, or "auto".
 */
object VttLineSerializer : KSerializer<VttLine> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("vtt.VttLine", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Nothing =
        throw NotImplementedError("Deserializing VttLine not implemented")

    override fun serialize(encoder: Encoder, value: VttLine) {
        // Example: a LineValue with number 3 produces encodeFloat(3.0f). The choice depends only
        // on whether the value is a LineValue.
        return when(value) {
            is VttLine.LineValue -> encoder.encodeFloat(value.number)
            else -> encoder.encodeString("auto") // every non-numeric line is written as "auto"
        }
    }
}
