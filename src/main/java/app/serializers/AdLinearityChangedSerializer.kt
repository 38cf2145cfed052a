/*
 * Turns a PlayerEvent.AdLinearityChanged event into a one-field structure holding its isLinear
 * flag, and back again. The descriptor fixes the element name and index 0. Deserialize and
 * serialize both reach the element through that index, so any change to the field list must be
 * made in all three places. The file-level suppressions give access to the library's internal
 * descriptor class and its missing-field helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AdLinearityChangedSerializer : KSerializer<PlayerEvent.AdLinearityChanged> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdLinearityChanged", null, 1).apply {
            addElement("isLinear", false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdLinearityChanged {
        var isLinear = false
        // Bit 0 is set once isLinear is read. If it is still clear at the end, decoding fails,
        // because the element is declared required.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            // Formats that promise elements in declaration order are read straight through,
            // without index lookups.
            if (decodeSequentially()) {
                isLinear = decodeBooleanElement(descriptor, 0)
                seen = 1
            } else {
                // Otherwise indices arrive in any order until DECODE_DONE, and any index other
                // than 0 throws UnknownFieldException.
                do {
                    when (val i = decodeElementIndex(descriptor)) {
                        0 -> {
                            isLinear = decodeBooleanElement(descriptor, i)
                            seen = seen or 1
                        }

                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(i)
                    }
                } while (true)
            }
        }
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, descriptor)
        return PlayerEvent.AdLinearityChanged(isLinear)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdLinearityChanged) {
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.isLinear)
        }
    }
}
