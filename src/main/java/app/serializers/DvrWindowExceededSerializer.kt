/*
 * Writes the DVR-window-exceeded event, which has no fields, as an empty structure, and on reading
 * accepts only an empty structure before returning a new event.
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

object DvrWindowExceededSerializer : KSerializer<PlayerEvent.DvrWindowExceeded> {
    /**
     * The element list is empty, which makes every index read during decoding an unknown field.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.DvrWindowExceeded") {
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.DvrWindowExceeded) {
        // Opening and closing the structure makes the format write an empty container, for example
        // {} in JSON.
        encoder.encodeStructure(descriptor) {
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.DvrWindowExceeded {
        decoder.decodeStructure(descriptor) {
            // Only indexed decoding reads anything: the first index must be DECODE_DONE, and any
            // other index throws UnknownFieldException.
            if (!decodeSequentially()) {
                val descriptorIndex = decodeElementIndex(descriptor)

                if (descriptorIndex != CompositeDecoder.DECODE_DONE) {
                    throw UnknownFieldException(descriptorIndex)
                }
            }
        }

        // The event has no state, so the result does not depend on what was read.
        return PlayerEvent.DvrWindowExceeded(
        )
    }
}
