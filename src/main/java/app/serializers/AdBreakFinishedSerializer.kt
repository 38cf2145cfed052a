/*
 * Converts PlayerEvent.AdBreakFinished to and from a structure with one element, "adBreak", which
 * is optional and may be null. The AdBreak value goes through a contextual serializer that falls
 * back to a polymorphic one, so the format's serializers module picks the concrete type. Decoding
 * either reads the element in a fixed order, when the decoder allows sequential decoding, or loops
 * over element indices. Bit 0 of a mask named seen records whether the element was read. Encoding
 * skips the element when it is null and the format does not ask for defaults, which matches the
 * null default applied on decoding.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object AdBreakFinishedSerializer : KSerializer<PlayerEvent.AdBreakFinished> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdBreakFinished", null, 1).apply {
            addElement("adBreak", true)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdBreakFinished) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): PlayerEvent.AdBreakFinished {
        val dec = decoder.beginStructure(descriptor)
        var adBreak: AdBreak? = null
        var seen: Int
        // In the sequential path the element is always present, so it is read without asking for
        // an index and seen is set to 1.
        if (dec.decodeSequentially()) {
            adBreak = dec.decodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()),
                null
            )
            seen = 1
        } else {
            seen = 0
            var decoding = true
            while (decoding) {
                // An index of -1 means every element has been read. Any index other than 0 is
                // rejected with UnknownFieldException.
                when (val idx = dec.decodeElementIndex(descriptor)) {
                    0 -> {
                        // If the index repeats, the element is decoded again with the earlier
                        // adBreak passed as the previous value.
                        adBreak = dec.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()),
                            adBreak
                        )
                        seen = seen or 1
                    }
                    -1 -> decoding = false
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        // endStructure runs only after the loop ends and before the result is built, so the
        // decoder can close the structure it opened.
        dec.endStructure(descriptor)
        // "adBreak" is optional and defaults to null when absent
        if (seen and 1 == 0) {
            adBreak = null
        }
        return PlayerEvent.AdBreakFinished(
            adBreak = adBreak,
        )
    }

    private fun encodeValue(encoder: Encoder, value: PlayerEvent.AdBreakFinished) {
        val enc = encoder.beginStructure(descriptor)
        // Example: with a null adBreak and a format that does not encode defaults, nothing is
        // written. Decoding that empty structure leaves seen at 0, so adBreak comes back as null.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.adBreak != null) {
            enc.encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()),
                value.adBreak
            )
        }
        enc.endStructure(descriptor)
    }
}
