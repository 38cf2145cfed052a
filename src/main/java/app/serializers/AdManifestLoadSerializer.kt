/*
 * Converts the ad-manifest-load player event to and from a two-element structure: a required
 * adConfig and an optional adBreak. Both elements go through a contextual serializer that falls
 * back to polymorphic handling of the declared class, so the format's serializers module decides
 * how concrete configs and breaks are written. Decoding reads elements either in fixed order or by
 * index and records each one seen in a bit mask. It rejects input that lacks adConfig before
 * building the event, and encoding writes the elements in the same order, leaving out a null
 * adBreak.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object AdManifestLoadSerializer : KSerializer<PlayerEvent.AdManifestLoad> {
    /**
     * Elements are listed in index order, and every index passed to the element calls below must
     * match it; the true flag marks adBreak optional, so input without it is accepted.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdManifestLoad", null, 2).apply {
        addElement("adConfig", false)
        addElement("adBreak", true)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdManifestLoad) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): PlayerEvent.AdManifestLoad {
        // Bit value 1 is set once adConfig is read and bit value 2 once adBreak is read; for
        // example, input holding only adConfig ends with mask 1.
        var bitMask0 = 0
        val desc = descriptor
        val inp = decoder.beginStructure(desc)
        var adConfig: AdConfig? = null
        var adBreak: AdBreak? = null
        // In sequential mode the decoder promises elements in descriptor order with none skipped,
        // so both are read directly without asking for indices.
        if (inp.decodeSequentially()) {
            adConfig = inp.decodeSerializableElement(desc, 0, ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()), adConfig)
            bitMask0 = bitMask0 or 1// mark read of 0
            // The nullable decode call with a nullable polymorphic fallback lets an explicit null
            // in the input decode to a null adBreak.
            adBreak = inp.decodeNullableSerializableElement(desc, 1, ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()), adBreak)
            bitMask0 = bitMask0 or 2// mark read of 1
        } else {
            // Otherwise the loop asks for the next element index until DECODE_DONE; a repeated
            // index decodes again and overwrites the earlier value.
            while (true) {
                when (val i = inp.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        adConfig = inp.decodeSerializableElement(desc, 0, ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()), adConfig)
                        bitMask0 = bitMask0 or 1// mark read of 0
                    }
                    1 -> {
                        adBreak = inp.decodeNullableSerializableElement(desc, 1, ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()), adBreak)
                        bitMask0 = bitMask0 or 2// mark read of 1
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // endStructure comes after all element reads so the decoder can close the structure it
        // opened.
        inp.endStructure(desc)
        // Only bit 1 is required: mask 2 (adBreak only) gives 1 and 2 = 0, so a missing-field
        // error naming adConfig is thrown, while masks 1 and 3 pass.
        if (1 != (1 and bitMask0)) throwMissingFieldException(bitMask0, 1, desc)

        // adBreak is optional and defaults to null
        if ((bitMask0 and 2) == 0) adBreak = null
        return PlayerEvent.AdManifestLoad(adConfig!!, adBreak)
    }

    /**
     * adConfig is always written; adBreak is written only when it is non-null or the encoder asks
     * for default-valued elements, so a null adBreak is normally omitted and decoding then
     * restores it as null.
     */
    internal fun encodeValue(encoder: Encoder, value: PlayerEvent.AdManifestLoad) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        output.encodeSerializableElement(desc, 0, ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()), value.adConfig)
        if (output.shouldEncodeElementDefault(desc, 1) || value.adBreak != null) output.encodeNullableSerializableElement(desc, 1, ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()), value.adBreak)
        output.endStructure(desc)
    }
}
