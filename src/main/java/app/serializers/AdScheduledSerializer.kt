/*
 * Serializes and deserializes PlayerEvent.AdScheduled as a structure with one integer element,
 * numberOfAds. Both directions refer to the element by index 0 of the descriptor. deserialize
 * reads it either directly or through an index loop, then builds the event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object AdScheduledSerializer : KSerializer<PlayerEvent.AdScheduled> {
    /**
     * Element index 0 is numberOfAds, and serialize and deserialize both use that index, so
     * reordering or adding elements means updating both.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdScheduled") {
            element<Int>("numberOfAds")
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdScheduled {
        // Null means the element has not been seen yet, which is what lets a missing field be
        // detected after decoding.
        var numberOfAds: Int? = null

        decoder.decodeStructure(descriptor) {
            // Formats that decode in declaration order read every element directly
            if (decodeSequentially()) {
                numberOfAds = decodeIntElement(descriptor, 0)
            } else {
                // Reads whatever indices the format reports until DECODE_DONE; any index other
                // than 0 throws UnknownFieldException, and if numberOfAds appears twice the later
                // value wins.
                while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        0 -> numberOfAds = decodeIntElement(descriptor, i)
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }

        // If the input never contained numberOfAds, a MissingFieldException naming the field and
        // this descriptor's serial name is thrown instead of building the event.
        return PlayerEvent.AdScheduled(
            numberOfAds ?: throw MissingFieldException("numberOfAds", descriptor.serialName)
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdScheduled) {
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.numberOfAds)
        }
    }
}
