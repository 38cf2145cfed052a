/*
 * Serializes PlayerEvent.AdBreakStarted with kotlinx.serialization as a structure with one
 * optional element, adBreak. The element goes through a ContextualSerializer that uses a
 * serializer registered in the module and otherwise falls back to polymorphic AdBreak
 * serialization. The suppressions let it use the library's internal
 * PluginGeneratedSerialDescriptor. Decoding handles both sequential and index-driven decoders,
 * tracking in a bitmask whether adBreak was seen before building the event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object AdBreakStartedSerializer : KSerializer<PlayerEvent.AdBreakStarted> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.AdBreakStarted",
            null,
            1
        ).apply {
            // Marked optional, so input may omit adBreak and decoding then produces an event with
            // a null ad break.
            addElement("adBreak", true)
        }
    override fun serialize(encoder: Encoder, value: PlayerEvent.AdBreakStarted) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // A null ad break is skipped unless the format asks for defaults to be encoded; a non-null
        // one is always written.
        if (output.shouldEncodeElementDefault(desc, 0) || value.adBreak != null) {
            output.encodeNullableSerializableElement(
                desc,
                0,
                ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()),
                value.adBreak
            )
        }
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdBreakStarted {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Sequential decoders deliver every element in order, so element 0 is read directly and
        // counted as seen without asking for indices.
        val sequential = input.decodeSequentially()
        var decodedAdBreak: AdBreak?
        var seenFields: Int
        if (sequential) {
            decodedAdBreak = input.decodeNullableSerializableElement(
                desc,
                0,
                ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()),
                null
            )
            seenFields = 1
        } else {
            decodedAdBreak = null
            var continueReading = 1
            seenFields = 0
            while (continueReading != 0) {
                // decodeElementIndex returns -1 once the structure ends; any index other than 0 is
                // rejected as an unknown field.
                val index = input.decodeElementIndex(desc)
                if (index != -1) {
                    if (index != 0) throw UnknownFieldException(index)
                    // The earlier value is passed as the previous value, so a repeated adBreak key
                    // is decoded on top of it.
                    decodedAdBreak = input.decodeNullableSerializableElement(
                        desc,
                        0,
                        ContextualSerializer(
                            AdBreak::class,
                            PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                            emptyArray()
                        ),
                        decodedAdBreak
                    )
                    seenFields = seenFields or 1
                } else {
                    continueReading = 0
                }
            }
        }
        input.endStructure(desc)
        // Bit 1 of seenFields records whether adBreak appeared; if it did not, the event is built
        // with null, matching the optional element.
        val adBreak = if ((seenFields and 1) != 0) decodedAdBreak else null
        return PlayerEvent.AdBreakStarted(adBreak)
    }
}
