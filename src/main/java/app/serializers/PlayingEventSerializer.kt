/*
 * Converts PlayerEvent.Playing to a structure with one required Double element, time, at index 0.
 * Decoding tracks in a bit mask whether time was read, in either sequential or indexed mode, and
 * fails when it is absent. An unknown element index also throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PlayingEventSerializer : KSerializer<PlayerEvent.Playing> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Playing") {
            element("time", Double.serializer().descriptor)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Playing) = encoder.encodeStructure(descriptor) {
        encodeDoubleElement(descriptor, 0, value.time)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Playing {
        return decoder.decodeStructure(descriptor) {
            // The 0.0 start value is never returned for missing input, because the mask check
            // below throws first.
            var time = 0.0
            var seen = 0

            if (decodeSequentially()) { // sequential decoding protocol
                time = decodeDoubleElement(descriptor, 0)
                seen = 1
            } else {
                // Indices arrive until -1 marks the end; a repeated time key overwrites the
                // earlier value.
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            time = decodeDoubleElement(descriptor, 0)
                            seen = seen or 1
                        }
                        -1 -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // For input without time, seen stays 0, and 0 and 1 is 0, so a missing-field exception
            // naming time is thrown.
            if ((seen and 1) != 1) {
                throwMissingFieldException(seen, 1, descriptor)
            }

            PlayerEvent.Playing(time = time)
        }
    }
}
