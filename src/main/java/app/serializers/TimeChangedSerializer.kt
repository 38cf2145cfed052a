/*
 * Converts PlayerEvent.TimeChanged to and from a one-element structure that holds the playback
 * time as a Double. Decoding accepts the element in fixed order or by index and throws when it
 * never arrives. Encoding always writes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object TimeChangedSerializer : KSerializer<PlayerEvent.TimeChanged> {
    /**
     * The single element is flagged as required, which is why absence causes an exception rather
     * than a default.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.TimeChanged", null, 1).apply {
        addElement("time", false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.TimeChanged {
        with(decoder.beginStructure(descriptor)) {
            // Bit 0x1 records that time was decoded.
            var index = 0
            // 0.0 is only a placeholder. It is never returned unless time was read, because the
            // check below throws otherwise.
            var element = 0.0
            // Sequential decoders deliver every element in order, without index lookup
            if (decodeSequentially()) {
                element = decodeDoubleElement(descriptor, 0)
                index = 0x1
            } else {
                var flag = true
                while (flag) {
                    // -1 ends the loop, and any index other than 0 is rejected as an unknown
                    // field.
                    when (val i = decodeElementIndex(descriptor)) {
                        -1 -> {
                            flag = false
                        }
                        0 -> {
                            element = decodeDoubleElement(descriptor, 0)
                            index = index or 0x1
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            endStructure(descriptor)
            // With no time key the loop ends with index 0, and 0 and 0x1 is 0, so the
            // missing-field exception is raised instead of returning a time of 0.0.
            if (index and 0x1 != 0x1) {
                throwMissingFieldException(index, 0x1, descriptor)
            }
            return PlayerEvent.TimeChanged(time = element)
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.TimeChanged) {
        with(encoder.beginStructure(descriptor)) {
            // Written unconditionally, since decoding demands it.
            encodeDoubleElement(descriptor, 0, value.time)
            endStructure(descriptor)
        }
    }
}
