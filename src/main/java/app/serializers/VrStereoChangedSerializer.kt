/*
 * Converts a VR stereo-change event to and from a one-field kotlinx.serialization structure
 * holding the required boolean "stereo". Deserialize reads the element at index 0, records it in a
 * bit mask, and throws if it never arrived; serialize always writes it. The serial name "stereo"
 * differs from the event's isStereo property, so both methods map between the two.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Custom serializer for type `PlayerEvent.VrStereoChanged`.
 */
@OptIn(InternalSerializationApi::class)
object VrStereoChangedSerializer : KSerializer<PlayerEvent.VrStereoChanged> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VrStereoChanged", null, 1).apply {
        // Required, so an input without "stereo" fails instead of quietly decoding as false.
        addElement("stereo", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VrStereoChanged {
        var seen = 0
        // False is only a placeholder; the required-field check prevents it from reaching the
        // event when the element is absent.
        var stereo: Boolean = false

        @Suppress("NAME_SHADOWING")

        val decoder = decoder.beginStructure(descriptor) as CompositeDecoder
        if (decoder.decodeSequentially()) {
            stereo = decoder.decodeBooleanElement(descriptor, 0)
            seen = 0b1
        } else
            loop@ while (true) {
                // Any index other than 0 does not belong to this descriptor and aborts decoding
                // with UnknownFieldException.
                when (val i = decoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        stereo = decoder.decodeBooleanElement(descriptor, i)
                        seen = seen or 0b1
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        decoder.endStructure(descriptor)

        // Throws when bit 0 is clear. For example, an empty input object ends the loop with seen =
        // 0, so 0b1 != 0 and decoding fails.
        if (0b1 != seen and 0b1)
            throwMissingFieldException(seen, 0b1, descriptor)
        return PlayerEvent.VrStereoChanged(
            isStereo = stereo
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.VrStereoChanged) {
        val output = encoder.beginStructure(descriptor)
        // Written under index 0, so the encoded name is "stereo", which is what deserialize
        // expects.
        output.encodeBooleanElement(descriptor, 0, value.isStereo)
        output.endStructure(descriptor)
    }
}
