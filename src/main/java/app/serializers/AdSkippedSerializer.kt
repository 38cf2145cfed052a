/*
 * Converts the ad-skipped event, whose only element is an optional ad, to and from a one-element
 * structure. Serialize skips the ad when it is null unless the format asks for defaults.
 * Deserialize accepts sequential or indexed input and never fails for a missing field, because its
 * single element is optional.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element

object AdSkippedSerializer : KSerializer<PlayerEvent.AdSkipped> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdSkipped") {
        // The ad is marked optional, so it may be missing from the input, and decoding then gives
        // a null ad.
        element<Ad?>("ad", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdSkipped) {
        encoder.encodeStructure(descriptor) {
            // A null ad is written only when the format encodes defaults. Otherwise the encoded
            // structure is empty.
            if (shouldEncodeElementDefault(descriptor, index = 0) || value.ad != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    index = 0,
                    serializer = ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()),
                    value = value.ad,
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdSkipped {
        var ad: Ad? = null
        // One bit per element index that has been read.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // In sequential mode the one element is always present, so it is read directly and bit
            // 1 is set.
            if (decodeSequentially()) {
                ad = decodeNullableSerializableElement(
                    descriptor,
                    index = 0,
                    deserializer = ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()),
                )
                seen = 1
            } else {
                while (true) {
                    val descriptorIndex = decodeElementIndex(descriptor)

                    if (descriptorIndex == CompositeDecoder.DECODE_DONE) {
                        break
                    }

                    // The ad has index 0, and any other index throws UnknownFieldException. A
                    // repeated ad passes its earlier value as previousValue.
                    when (descriptorIndex) {
                        0 -> {
                            ad = decodeNullableSerializableElement(
                                descriptor,
                                index = 0,
                                deserializer = ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()),
                                previousValue = ad,
                            )
                            seen = seen or 1
                        }
                        else -> throw UnknownFieldException(descriptorIndex)
                    }
                }
            }
        }

        // No mask check is done here, and an unread ad is given as null.
        return PlayerEvent.AdSkipped(
            ad = if ((seen and 1) != 0) ad else null,
        )
    }
}
