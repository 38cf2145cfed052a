/*
 * Converts PlayerEvent.Play to and from a structure with one required Double element, time, at
 * index 0. deserialize reads it either sequentially or through the index loop, marks it in a
 * one-bit mask and fails if it was never read. serialize always writes the time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PlaySerializer : KSerializer<PlayerEvent.Play> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Play",
        null,
        1
    ).apply {
        addElement("time", false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Play {
        var bindingMask: Int
        val compositeDecoder = decoder.beginStructure(descriptor)
        // 0.0 is only a placeholder. The mask check keeps it from being returned when the element
        // is absent.
        var time = 0.0
        var mask = 0
        if (compositeDecoder.decodeSequentially()) {
            time = compositeDecoder.decodeDoubleElement(descriptor, 0)
            mask = 1
        } else {
            bindingMask = 1
            while (bindingMask != 0) {
                // Elements arrive by index until -1, and a repeated time element overwrites the
                // earlier value.
                val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                if (decodeElementIndex == -1) {
                    bindingMask = 0
                } else if (0 != decodeElementIndex) {
                    throw UnknownFieldException(decodeElementIndex)
                } else {
                    time = compositeDecoder.decodeDoubleElement(descriptor, 0)
                    mask = mask or 1
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Example: an empty structure leaves mask 0, and 1 and 0 is 0, so the missing time is
        // reported instead of a Play at 0.0.
        if (1 != (mask and 1)) {
            throwMissingFieldException(mask, 1, descriptor)
        }
        return PlayerEvent.Play(time)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Play) {
        val encodeStructure = encoder.beginStructure(descriptor)
        encodeStructure.encodeDoubleElement(descriptor, 0, value.time)
        encodeStructure.endStructure(descriptor)
    }
}
