/*
 * Encodes and decodes the cast-paused player event as an empty structure. Encoding writes only the
 * structure's begin and end. Decoding checks that the input holds no elements and then creates a
 * new event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object CastPausedEventSerializer: KSerializer<PlayerEvent.CastPaused> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastPaused") {  }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastPaused) {
        encoder.encodeStructure(descriptor) {  }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastPaused {
        decoder.decodeStructure(descriptor) {
            // The event has no fields, so any element is unknown
            if (!decodeSequentially()) {
                // A single index read is enough: the first answer is either DECODE_DONE for an
                // empty object or an element index, and an element index is rejected.
                val index = decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    throw UnknownFieldException(index)
                }
            }
        }

        // Nothing is read from the input, so each decode returns a new instance.
        return PlayerEvent.CastPaused()
    }
}
