/*
 * Writes a UrlLinkFrame by copying its description, url, id and type into a UrlLinkFrameSurrogate
 * and encoding that, so the output has the surrogate's shape. Reading always throws
 * NotImplementedError.
 */
package app.serializers

import com.bitmovin.player.api.metadata.id3.UrlLinkFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes a UrlLinkFrame object through [UrlLinkFrameSurrogate]; deserializing is not supported.
 */
internal object UrlLinkFrameSerializer : KSerializer<UrlLinkFrame> {
    override val descriptor: SerialDescriptor = UrlLinkFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: UrlLinkFrame) {
        val surrogate =
            UrlLinkFrameSurrogate(
                description = value.description,
                url = value.url,
                id = value.id,
                type = value.type,
            )

        // The surrogate's own serializer does the writing, matching the descriptor taken from it
        // above.
        encoder.encodeSerializableValue(UrlLinkFrameSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing of UrlLinkFrame not implemented")
    }
}
