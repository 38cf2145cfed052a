/*
 * Encodes and decodes the muted player event as an empty structure. Encoding writes no elements,
 * and decoding only confirms the input is empty before returning a new event.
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

object MutedEventSerializer: KSerializer<PlayerEvent.Muted> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Muted") {  }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Muted) {
        encoder.encodeStructure(descriptor) {  }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Muted {
        decoder.decodeStructure(descriptor) {
            // The event has no fields, so any element is unknown
            if (!decodeSequentially()) {
                // One index read is enough: an empty structure answers DECODE_DONE straight away,
                // while any element index is reported as an unknown field.
                val index = decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    throw UnknownFieldException(index)
                }
            }
        }

        // The event is built without any decoded values, so each decode gives a new instance.
        return PlayerEvent.Muted()
    }
}
