/*
 * Converts PlayerEvent.AdClicked to and from a structure with one element, "clickThroughUrl". The
 * element is required, but its value may be null. Decoding either reads the element directly in
 * sequential mode or loops over indices, setting bit 0 of seen when it arrives. Once the structure
 * is closed, a clear bit raises a missing-field error. Encoding always writes the element, even
 * when the value is null, so its own output never trips that check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object AdClickedSerializer : KSerializer<PlayerEvent.AdClicked> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdClicked", null, 1).apply {
            addElement("clickThroughUrl", false)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdClicked) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): PlayerEvent.AdClicked {
        val dec = decoder.beginStructure(descriptor)
        var clickThroughUrl: String? = null
        var seen: Int
        var decoding: Boolean
        // The sequential path reads the string as a nullable element and marks it seen at once.
        if (dec.decodeSequentially()) {
            clickThroughUrl = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            seen = 1
        } else {
            decoding = true
            seen = 0
            while (decoding) {
                when (val idx = dec.decodeElementIndex(descriptor)) {
                    0 -> {
                        // An explicit null still counts as present, because the bit is set however
                        // the value decodes.
                        clickThroughUrl = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), clickThroughUrl)
                        seen = seen or 1
                    }
                    -1 -> decoding = false
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        dec.endStructure(descriptor)
        // Example: if the input has no clickThroughUrl, seen stays 0. Then 1 != (0 and 1), and the
        // descriptor is used to report the field as missing.
        if (1 != (seen and 1)) throwMissingFieldException(seen, 1, descriptor)
        return PlayerEvent.AdClicked(
            clickThroughUrl = clickThroughUrl,
        )
    }

    private fun encodeValue(encoder: Encoder, value: PlayerEvent.AdClicked) {
        val enc = encoder.beginStructure(descriptor)
        // The element is written unconditionally, because a reader built from the same descriptor
        // requires it.
        enc.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.clickThroughUrl)
        enc.endStructure(descriptor)
    }
}
