/*
 * Encodes the cast-stopped event, which carries no data, as an empty structure and decodes it
 * back, rejecting any field that is present.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

object CastStoppedSerializer : KSerializer<PlayerEvent.CastStopped> {
    /**
     * The descriptor has no elements, so every element index found in the input is unknown.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastStopped") {
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastStopped) {
        // The structure is still opened and closed, so a format such as JSON writes an empty
        // object and not nothing.
        encoder.encodeStructure(descriptor) {
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastStopped {
        decoder.decodeStructure(descriptor) {
            // In indexed mode a single index is read: DECODE_DONE is accepted and any other value
            // throws UnknownFieldException. Sequential mode reads nothing.
            if (!decodeSequentially()) {
                val descriptorIndex = decodeElementIndex(descriptor)

                if (descriptorIndex != CompositeDecoder.DECODE_DONE) {
                    throw UnknownFieldException(descriptorIndex)
                }
            }
        }

        // A new event is built whatever the decoder produced, because there is no data to copy.
        return PlayerEvent.CastStopped(
        )
    }
}
