/*
 * Encodes an ID3 GeobFrame by copying mimeType, filename, description, data, id and type into a
 * GeobFrameSurrogate, writing it with that surrogate's serializer and exposing the same
 * descriptor. Decoding always throws NotImplementedError.
 */
package app.serializers

import com.bitmovin.player.api.metadata.id3.GeobFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object GeobFrameSerializer : KSerializer<GeobFrame> {
    override val descriptor: SerialDescriptor = GeobFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing GeobFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: GeobFrame) {
        // The six values are positional, so they must follow the GeobFrameSurrogate constructor
        // order.
        val surrogate = GeobFrameSurrogate(
            value.mimeType,
            value.filename,
            value.description,
            value.data,
            value.id,
            value.type
        )
        encoder.encodeSerializableValue(GeobFrameSurrogate.serializer(), surrogate)
    }
}
