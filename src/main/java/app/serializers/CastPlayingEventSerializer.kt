/*
 * Encodes and decodes the cast-playing player event as an empty structure. Encoding emits no
 * elements, and decoding accepts only input with no elements before creating a new event.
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

object CastPlayingEventSerializer: KSerializer<PlayerEvent.CastPlaying> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastPlaying") {  }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastPlaying) {
        encoder.encodeStructure(descriptor) {  }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastPlaying {
        decoder.decodeStructure(descriptor) {
            // The event has no fields, so any element is unknown
            if (!decodeSequentially()) {
                // The first index from an empty structure is DECODE_DONE. Any real element index
                // shows up here and is rejected, so one read is enough.
                val index = decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    throw UnknownFieldException(index)
                }
            }
        }

        // No decoded data feeds the constructor, so each call returns a new instance.
        return PlayerEvent.CastPlaying()
    }
}
