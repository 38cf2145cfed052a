/*
 * Converts PlayerEvent.AdError to and from a four-element structure (adItem, code, message,
 * adConfig) for any kotlinx.serialization format. Decoding takes elements either in fixed order or
 * by index, records in a bit mask which ones arrived, and rejects input that lacks any of the
 * first three. Encoding writes the first three every time and writes adConfig only when it is
 * non-null or the format asks for defaults. AdItem and AdConfig are resolved through contextual
 * serializers, so the SerializersModule in use decides how they are written.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdErrorSerializer : KSerializer<PlayerEvent.AdError> {
    /**
     * Indices 0 to 3 here are the indices used by every encode and decode call below. Only
     * adConfig is flagged optional, which is why it alone may be missing from input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdError", null, 4).apply {
        addElement("adItem", false)
        addElement("code", false)
        addElement("message", false)
        addElement("adConfig", true)
    }

    // Contextual lookup for AdConfig, falling back to a nullable polymorphic serializer
    @Suppress("UNCHECKED_CAST")
    private fun adConfigSerializer(): KSerializer<AdConfig> = ContextualSerializer(
        AdConfig::class,
        PolymorphicSerializer(AdConfig::class).nullable as KSerializer<AdConfig>,
        emptyArray()
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.AdError {
        with(decoder.beginStructure(descriptor)) {
            // Tracks which elements were seen: 0x1 is adItem, 0x2 is code, 0x4 is message and 0x8
            // is adConfig.
            var index = 0
            var element0: AdItem? = null
            // code is a non-null Int, so it starts at 0 rather than null, and the missing-field
            // check below decides whether that 0 may be used.
            var element1 = 0
            var element2: String? = null
            var element3: AdConfig? = null
            // Sequential decoders deliver every element in order, without index lookup
            if (decodeSequentially()) {
                // No earlier value exists on this path, so null is passed as the previous value.
                element0 = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdItem::class, null, emptyArray()), null)
                element1 = decodeIntElement(descriptor, 1)
                element2 = decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
                element3 = decodeNullableSerializableElement(descriptor, 3, adConfigSerializer(), null)
                // 0xF sets all four bits because the sequential path reads every element.
                index = 0xF
            } else {
                var flag = true
                while (flag) {
                    // -1 ends the loop, and an index beyond 3 is rejected as an unknown field.
                    when (val i = decodeElementIndex(descriptor)) {
                        -1 -> {
                            flag = false
                        }
                        0 -> {
                            // The value already held is passed in, so a repeated key reaches the
                            // decoder together with its earlier value.
                            element0 = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdItem::class, null, emptyArray()), element0)
                            index = index or 0x1
                        }
                        1 -> {
                            element1 = decodeIntElement(descriptor, 1)
                            index = index or 0x2
                        }
                        2 -> {
                            element2 = decodeNullableSerializableElement(descriptor, 2, String.serializer(), element2)
                            index = index or 0x4
                        }
                        3 -> {
                            element3 = decodeNullableSerializableElement(descriptor, 3, adConfigSerializer(), element3)
                            index = index or 0x8
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            endStructure(descriptor)
            // Masking with 0x7 checks only the three required bits. For example, adItem, code and
            // adConfig without message give 0xB, and 0xB and 0x7 is 0x3, which is not 0x7, so the
            // exception reports the missing field.
            if (index and 0x7 != 0x7) {
                throwMissingFieldException(index, 0x7, descriptor)
            }
            // adConfig falls back to null when bit 0x8 is clear, which matches its optional flag
            // in the descriptor.
            return PlayerEvent.AdError(
                adItem = element0,
                code = element1,
                message = element2,
                adConfig = if (index and 0x8 == 0) null else element3
            )
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdError) {
        with(encoder.beginStructure(descriptor)) {
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdItem::class, null, emptyArray()), value.adItem)
            encodeIntElement(descriptor, 1, value.code)
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.message)
            // A null adConfig is left out, and decoding maps a missing adConfig back to null, so
            // the round trip keeps the same value.
            if (shouldEncodeElementDefault(descriptor, 3) ||
                value.adConfig != null
            )
                encodeNullableSerializableElement(descriptor, 3, adConfigSerializer(), value.adConfig)
            endStructure(descriptor)
        }
    }
}
