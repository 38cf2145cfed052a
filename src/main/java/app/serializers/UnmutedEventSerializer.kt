/*
 * Converts PlayerEvent.Unmuted as a structure with no elements. Encoding writes an empty
 * structure, and decoding returns a new Unmuted event after confirming the decoder reports no
 * element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object UnmutedEventSerializer : KSerializer<PlayerEvent.Unmuted> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Unmuted") { }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Unmuted) = encoder.encodeStructure(descriptor) {
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Unmuted {
        return decoder.decodeStructure(descriptor) {
            // Sequential mode has nothing to read, since the descriptor declares no elements.
            if (decodeSequentially()) { // sequential decoding protocol
            } else {
                while (true) {
                    // With no elements declared, the only accepted index is -1 for the end; any
                    // other index the decoder reports throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        -1 -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            PlayerEvent.Unmuted()
        }
    }
}
