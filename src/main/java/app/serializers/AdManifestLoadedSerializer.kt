/*
 * Converts the player's ad-manifest-loaded event to and from a three-element structure holding an
 * ad configuration, an optional ad break and a download time. Serialize writes the elements in
 * index order and resolves both ad types through contextual lookup, falling back to polymorphic
 * serialization. Deserialize accepts either sequential input or elements in any order, and records
 * each index it reads in a bit mask. Input without the configuration or the download time is
 * rejected before the event is built. The file-level suppressions let the code call the library's
 * internal missing-field helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element

object AdManifestLoadedSerializer : KSerializer<PlayerEvent.AdManifestLoaded> {
    /**
     * The indices 0, 1 and 2 come from the order of these element lines, and both paths below use
     * those numbers directly, so reordering the lines would swap fields.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdManifestLoaded") {
        element<AdConfig>("adConfig")
        element<AdBreak?>("adBreak", isOptional = true)
        element<Long>("downloadTime")
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdManifestLoaded) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                index = 0,
                serializer = ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                value = value.adConfig,
            )
            // The ad break is written when it is non-null or when the format asks for defaults.
            // Otherwise it is left out, and decoding then yields null for it.
            if (shouldEncodeElementDefault(descriptor, index = 1) || value.adBreak != null) {
                // The nullable polymorphic serializer is cast to a non-null type only so that it
                // fits ContextualSerializer's fallback parameter, while the nullable element call
                // writes the value.
                encodeNullableSerializableElement(
                    descriptor,
                    index = 1,
                    serializer = ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()),
                    value = value.adBreak,
                )
            }
            encodeLongElement(descriptor, index = 2, value = value.downloadTime)
        }
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): PlayerEvent.AdManifestLoaded {
        // The value starts as null, and the later `!!` is reached only after the mask check has
        // confirmed that index 0 was read.
        var adConfig: AdConfig? = null
        var adBreak: AdBreak? = null
        // The zero start value is never returned unread, because the mask check requires bit 4,
        // which is set only when index 2 arrives.
        var downloadTime = 0L
        // One bit per element index that has been read.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // In sequential mode the format delivers every element once in descriptor order, so
            // all three are read directly and the mask is set to 7, meaning bits 1, 2 and 4 are
            // all set.
            if (decodeSequentially()) {
                adConfig = decodeSerializableElement(
                    descriptor,
                    index = 0,
                    deserializer = ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                )
                adBreak = decodeNullableSerializableElement(
                    descriptor,
                    index = 1,
                    deserializer = ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()),
                )
                downloadTime = decodeLongElement(descriptor, index = 2)
                seen = 7
            } else {
                while (true) {
                    // In indexed mode elements can arrive in any order and can repeat, and the
                    // loop ends at DECODE_DONE.
                    val descriptorIndex = decodeElementIndex(descriptor)

                    if (descriptorIndex == CompositeDecoder.DECODE_DONE) {
                        break
                    }

                    // Any index outside 0..2 throws UnknownFieldException and stops the decode.
                    when (descriptorIndex) {
                        0 -> {
                            // previousValue passes the earlier value to the decoder when a key
                            // repeats, and the repeat sets the same bit again.
                            adConfig = decodeSerializableElement(
                                descriptor,
                                index = 0,
                                deserializer = ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                                previousValue = adConfig,
                            )
                            seen = seen or 1
                        }
                        1 -> {
                            adBreak = decodeNullableSerializableElement(
                                descriptor,
                                index = 1,
                                deserializer = ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()),
                                previousValue = adBreak,
                            )
                            seen = seen or 2
                        }
                        2 -> {
                            downloadTime = decodeLongElement(descriptor, index = 2)
                            seen = seen or 4
                        }
                        else -> throw UnknownFieldException(descriptorIndex)
                    }
                }
            }
        }

        // The value 5 sets the bits for indices 0 and 2, which are required, and leaves out index
        // 1, which is optional. For example, input with only adConfig and adBreak gives seen = 3,
        // and 3 and 5 = 1, which is not 5, so the helper throws.
        if ((seen and 5) != 5) {
            throwMissingFieldException(seen, 5, descriptor)
        }

        // adBreak is used only if bit 2 is set, so an absent ad break and an explicit null both
        // produce null.
        return PlayerEvent.AdManifestLoaded(
            adConfig = adConfig!!,
            adBreak = if ((seen and 2) != 0) adBreak else null,
            downloadTime = downloadTime,
        )
    }
}
