// The plugin-style helpers below are published but internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Encodes and decodes the source-added event as a two-element structure: element 0 is the source
 * and element 1 is its integer index. The source goes through a contextual serializer that falls
 * back to a polymorphic Source serializer when the serializers module registers no contextual one.
 * Decoding handles both sequential decoders and index-driven ones, records each element it sees in
 * a bitmask, and fails if either element is absent. The element order in the descriptor must match
 * the indices used in serialize and deserialize.
 */
object SourceAddedSerializer : kotlinx.serialization.KSerializer<com.bitmovin.player.api.event.PlayerEvent.SourceAdded> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.SourceAdded", null, 2).apply {
            // Both elements are marked non-optional (false), which is why deserialize insists on
            // seeing both mask bits.
            addElement("source", false)
            addElement("index", false)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.SourceAdded) {
        val output = encoder.beginStructure(descriptor)
        // Element 0 must be written before element 1 so that sequential decoders, which read in
        // descriptor order, get the fields they expect.
        output.encodeSerializableElement(
            descriptor, 0,
            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class, emptyArray()), emptyArray()),
            value.source
        )
        output.encodeIntElement(descriptor, 1, value.index)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.SourceAdded {
        val input = decoder.beginStructure(descriptor)
        var source: Source? = null
        var index: Int
        var seenMask: Int
        // Sequential decoders supply elements in descriptor order, so both are read directly and
        // the mask is set to 3 (binary 11) without a per-field check.
        if (input.decodeSequentially()) {
            source = input.decodeSerializableElement(
                descriptor, 0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class, emptyArray()), emptyArray()),
                null
            )
            index = input.decodeIntElement(descriptor, 1)
            seenMask = 3
        } else {
            // index starts at 0 only so it is definitely assigned. If the key never arrives, the
            // mask check below rejects the result before this value is used.
            index = 0
            seenMask = 0
            var reading = true
            while (reading) {
                when (val elementIndex = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // The source read so far is passed as the previous value, so a repeated
                        // key is handed what was decoded before.
                        source = input.decodeSerializableElement(
                            descriptor, 0,
                            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class, emptyArray()), emptyArray()),
                            source
                        )
                        // Bit 1 marks the source and bit 2 the index.
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        index = input.decodeIntElement(descriptor, 1)
                        seenMask = seenMask or 2
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        input.endStructure(descriptor)
        // For example, input with only "index" leaves the mask at 2; 2 and 3 is 2, not 3, so a
        // missing-field exception naming "source" is thrown.
        if (3 != (seenMask and 3)) {
            throwMissingFieldException(seenMask, 3, descriptor)
        }
        // This is reached only when both bits are set, so element 0 was decoded.
        return PlayerEvent.SourceAdded(source!!, index)
    }
}
