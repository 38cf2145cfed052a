/*
 * Converts PlayerEvent.SourceRemoved to and from a structure with two required elements: "source"
 * and the int "index". Source goes through a contextual serializer that falls back to a
 * polymorphic one, so the concrete source type is resolved through the format's serializers
 * module. Decoding reads the elements either sequentially or by index, setting bit 0 for source
 * and bit 1 for index. It then demands a mask of 3 before it builds the event. Encoding writes
 * source and then index, in descriptor order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object SourceRemovedSerializer : KSerializer<PlayerEvent.SourceRemoved> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.SourceRemoved", null, 2).apply {
            addElement("source", false)
            addElement("index", false)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.SourceRemoved) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): PlayerEvent.SourceRemoved {
        val dec = decoder.beginStructure(descriptor)
        var source: Source? = null
        // index starts at 0 only because an Int local needs a value. The mask check makes sure a
        // real index was read before it is used.
        var index: Int = 0
        var seen: Int
        var decoding: Boolean
        if (dec.decodeSequentially()) {
            // Here source is non-nullable, unlike the nullable AdBreak element elsewhere, so a
            // serialized null is not accepted for it.
            source = dec.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                null
            )
            // The sequential path reads index after source, which relies on the encoder having
            // written them in that order.
            index = dec.decodeIntElement(descriptor, 1)
            seen = 3
        } else {
            decoding = true
            seen = 0
            while (decoding) {
                when (val idx = dec.decodeElementIndex(descriptor)) {
                    0 -> {
                        source = dec.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                            source
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        // A repeated index element simply overwrites the earlier value.
                        index = dec.decodeIntElement(descriptor, 1)
                        seen = seen or 2
                    }
                    -1 -> decoding = false
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        dec.endStructure(descriptor)
        // Example: input with only source gives seen = 1, which is not 3. This reports index as
        // missing, instead of silently keeping the placeholder 0.
        if (3 != (seen and 3)) throwMissingFieldException(seen, 3, descriptor)
        // The source!! is covered by the mask check, because bit 0 is set only after source has
        // been decoded.
        return PlayerEvent.SourceRemoved(
            source = source!!,
            index = index,
        )
    }

    private fun encodeValue(encoder: Encoder, value: PlayerEvent.SourceRemoved) {
        val enc = encoder.beginStructure(descriptor)
        // The same contextual and polymorphic pair is used for writing as for reading, so both
        // directions resolve the same concrete source type.
        enc.encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
            value.source
        )
        enc.encodeIntElement(descriptor, 1, value.index)
        enc.endStructure(descriptor)
    }
}
