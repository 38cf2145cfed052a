/*
 * Writes a PrivFrame by copying its owner, private data, id and type into a PrivFrameSurrogate and
 * encoding that; reading always throws NotImplementedError.
 */
package app.serializers

import com.bitmovin.player.api.metadata.id3.PrivFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes a PrivFrame object through [PrivFrameSurrogate]; deserializing is not supported.
 */
internal object PrivFrameSerializer : KSerializer<PrivFrame> {
    /**
     * Reusing the surrogate's descriptor keeps the declared shape identical to what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = PrivFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: PrivFrame) {
        val surrogate =
            PrivFrameSurrogate(
                owner = value.owner,
                privateData = value.privateData,
                id = value.id,
                type = value.type,
            )

        encoder.encodeSerializableValue(PrivFrameSurrogate.serializer(), surrogate)
    }

    /**
     * Returning Nothing is a valid override because Nothing is a subtype of PrivFrame.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing PrivFrame not implemented")
    }
}
