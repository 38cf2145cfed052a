/*
 * Encodes an ID3 binary frame by copying its data, id and type into a BinaryFrameSurrogate and
 * writing that with the surrogate's serializer, so the output takes whatever shape the surrogate
 * defines.
 */
package app.serializers

import com.bitmovin.player.api.metadata.id3.BinaryFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object BinaryFrameSerializer : KSerializer<BinaryFrame> {
    /**
     * The descriptor is read from the surrogate's serializer on each access, which keeps it in
     * step with what encodeValue writes.
     */
    override val descriptor: SerialDescriptor
        get() = BinaryFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: BinaryFrame) = encodeValue(encoder, value)
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing of BinaryFrame not implemented")
    }

    fun encodeValue(encoder: Encoder, value: BinaryFrame) {
        encoder.encodeSerializableValue(BinaryFrameSurrogate.serializer(), BinaryFrameSurrogate(value.data, value.id, value.type))
    }
}
