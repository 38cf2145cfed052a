/*
 * Converts an ad-finished player event to and from a one-field kotlinx.serialization structure,
 * written in the shape the serialization plugin produces. The descriptor declares a single
 * optional element, "ad", at index 0. Both methods address that element by index and use the same
 * contextual serializer, which uses a serializer registered for Ad in the module or falls back to
 * polymorphic lookup. Decoding records in a bit mask whether the ad arrived, and encoding writes
 * it only when it is non-null or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Custom serializer for type `PlayerEvent.AdFinished`.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AdFinishedSerializer : KSerializer<PlayerEvent.AdFinished> {

    /**
     * Element order here fixes the indices used below, so "ad" is index 0. Because the element is
     * optional, a format may omit it, and the decoded ad then stays null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdFinished", null, 1).apply {
        addElement("ad", isOptional = true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): PlayerEvent.AdFinished {
        // Bit 0 records whether "ad" was read, and the return statement checks it.
        var seen = 0
        var ad: Ad? = null

        @Suppress("NAME_SHADOWING")

        val decoder = decoder.beginStructure(descriptor) as CompositeDecoder
        // Formats that write every element in declaration order offer sequential mode, so the
        // single element is read directly without asking for indices.
        if (decoder.decodeSequentially()) {
            ad = decoder.decodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray())
            )
            seen = 0b1
        } else
            loop@ while (true) {
                when (val i = decoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // The previous ad is passed as the old value so that a format repeating
                        // the key can merge into it. With no earlier value it is null.
                        ad = decoder.decodeNullableSerializableElement(
                            descriptor,
                            i,
                            ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()),
                            ad
                        )
                        seen = seen or 0b1
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        // Must follow the last element read, because formats use it to consume the closing token
        // or check for leftover input.
        decoder.endStructure(descriptor)

        // When bit 0 is clear the ad is null, so a missing element and an explicit null produce
        // the same event.
        return PlayerEvent.AdFinished(
            ad = if (seen and 0b1 == 0) null else ad
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: PlayerEvent.AdFinished) {

        val output = encoder.beginStructure(descriptor)
        // A null ad is skipped unless the format is set to write defaults. A non-null ad is always
        // written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.ad != null)
            output.encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()),
                value.ad
            )
        output.endStructure(descriptor)
    }
}
