package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import vtt.VttLine

/**
 * The descriptor is taken from VttLine's own serializer while the encoding here writes a bare
 * primitive, so the two describe different shapes.
 */
object VttLineSerializer : KSerializer<VttLine> {
    override val descriptor: SerialDescriptor = VttLine.Companion.serializer().descriptor

    /**
     * Decoding always throws; this serializer is output-only.
     */
    override fun deserialize(decoder: Decoder): Nothing =
        throw NotImplementedError("Deserializing VttLine not implemented")

    override fun serialize(encoder: Encoder, value: VttLine) {
        return when(value) {
            is VttLine.Numeric -> encoder.t(value.value)
            else -> encoder.encodeString("auto") // every non-numeric line is written as "auto"
        }
    }
}
