/*
 * Serializes an ApicFrame in one direction only. Its fields are copied into ApicFrameSurrogate,
 * whose generated serializer and descriptor define the encoded shape; decoding always throws
 * NotImplementedError.
 */
package app.serializers

import com.bitmovin.player.api.metadata.id3.ApicFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ApicFrameSerializer : KSerializer<ApicFrame> {
    override val descriptor: SerialDescriptor = ApicFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ApicFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: ApicFrame) {
        // The surrogate constructor takes its arguments by position, so this order must match its
        // parameter list.
        val surrogate = ApicFrameSurrogate(
            value.mimeType,
            value.description,
            value.pictureType,
            value.pictureData,
            value.id,
            value.type)

        encoder.encodeSerializableValue(ApicFrameSurrogate.serializer(), surrogate)
    }

}
