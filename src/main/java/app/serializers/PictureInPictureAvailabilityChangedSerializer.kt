/*
 * Converts PlayerEvent.PictureInPictureAvailabilityChanged to and from a structure holding one
 * required Boolean element at index 0. deserialize marks in a one-bit mask whether the element was
 * seen and fails if it was not. serialize always writes the element, so its own output always
 * passes that check.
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
object PictureInPictureAvailabilityChangedSerializer :
    KSerializer<PlayerEvent.PictureInPictureAvailabilityChanged> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.PictureInPictureAvailabilityChanged",
        null,
        1
    ).apply {
        addElement("isPictureInPictureAvailable", false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.PictureInPictureAvailabilityChanged {
        // bindingMask serves only as the loop flag in the unordered branch and holds no field
        // bits.
        var bindingMask: Int
        val compositeDecoder = decoder.beginStructure(descriptor)
        var mask = 0
        var isPictureInPictureAvailable = false
        // A sequential decoder supplies the single element directly, so the mask is set to 1
        // without a loop.
        if (compositeDecoder.decodeSequentially()) {
            isPictureInPictureAvailable = compositeDecoder.decodeBooleanElement(descriptor, 0)
            mask = 1
        } else {
            bindingMask = 1
            while (bindingMask != 0) {
                val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                if (decodeElementIndex == -1) {
                    bindingMask = 0
                } else if (0 != decodeElementIndex) {
                    throw UnknownFieldException(decodeElementIndex)
                } else {
                    isPictureInPictureAvailable = compositeDecoder.decodeBooleanElement(descriptor, 0)
                    mask = mask or 1
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Example: an empty structure ends the loop at once and leaves mask 0. Then 1 and 0 is 0,
        // so a missing-field error is raised instead of defaulting to false.
        if (1 != (mask and 1)) {
            throwMissingFieldException(mask, 1, descriptor)
        }
        return PlayerEvent.PictureInPictureAvailabilityChanged(isPictureInPictureAvailable)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.PictureInPictureAvailabilityChanged) {
        val encodeStructure = encoder.beginStructure(descriptor)
        encodeStructure.encodeBooleanElement(descriptor, 0, value.isPictureInPictureAvailable)
        encodeStructure.endStructure(descriptor)
    }
}
