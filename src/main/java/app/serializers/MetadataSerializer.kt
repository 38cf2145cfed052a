/*
 * Encodes Metadata as a MetadataSurrogate holding every entry plus startTime, using the
 * surrogate's descriptor. Decoding is unsupported.
 */
package app.serializers

import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MetadataSerializer : KSerializer<Metadata> {
    override val descriptor: SerialDescriptor = MetadataSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing Metadata not implemented")
    }

    override fun serialize(encoder: Encoder, value: Metadata) {
        // For a length of 3 this calls get(0), get(1) and get(2); a length of 0 gives an empty
        // list, and a null entry throws at the non-null assertion.
        val data = (0 until value.length()).map { value.get(it)!! }
        val surrogate = MetadataSurrogate(data, value.startTime)
        encoder.encodeSerializableValue(MetadataSurrogate.serializer(), surrogate)
    }
}
