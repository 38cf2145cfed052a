/*
 * Maps the cast-time-updated player event, which carries no fields here, to an empty structure and
 * back. Deserialization accepts only an empty structure: any element index other than DECODE_DONE
 * raises UnknownFieldException. A new event is then built without reading any data. Serialization
 * opens and closes the structure, so JSON output is {}.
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

object CastTimeUpdatedSerializer: KSerializer<PlayerEvent.CastTimeUpdated> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastTimeUpdated")
    override fun deserialize(decoder: Decoder): PlayerEvent.CastTimeUpdated {
        val dec = decoder.beginStructure(descriptor)
        // The descriptor has no elements, so a sequential decoder has nothing to read and only the
        // indexed path needs a loop.
        if (!dec.decodeSequentially()) {
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // The structure is closed before the new event is returned.
        dec.endStructure(descriptor)
        return PlayerEvent.CastTimeUpdated()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastTimeUpdated) {
        val composite = encoder.beginStructure(descriptor)
        composite.endStructure(descriptor)
    }
}
