/*
 * Converts PlayerEvent.Seek to and from a structure with two required SeekPosition elements:
 * "from" at index 0 and "to" at index 1. Neither position is encoded here; each goes through a
 * ContextualSerializer that resolves the SeekPosition serializer from the format's serializers
 * module. deserialize collects both positions, sequentially or by index, and builds the event only
 * when both arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.SeekPosition

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object SeekEventSerializer : KSerializer<PlayerEvent.Seek> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Seek") {
        // Both slots use a contextual descriptor, so their concrete layout depends on the
        // serializer registered for SeekPosition at runtime.
        element("from", ContextualSerializer(SeekPosition::class, null, emptyArray()).descriptor)
        element("to", ContextualSerializer(SeekPosition::class, null, emptyArray()).descriptor)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Seek) {
        with (encoder.beginStructure(descriptor)) {
            // With a null fallback, encoding throws a SerializationException if the module
            // registers no SeekPosition serializer.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(SeekPosition::class, null, emptyArray()), value.from)
            encodeSerializableElement(descriptor, 1, ContextualSerializer(SeekPosition::class, null, emptyArray()), value.to)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Seek {
        with(decoder.beginStructure(descriptor)) {
            var from: SeekPosition? = null
            // The element serializer returns a non-null SeekPosition, so null here can only mean
            // "not yet decoded".
            var to: SeekPosition? = null

            if (decodeSequentially()) { // sequential decoding protocol
                from = decodeSerializableElement(descriptor, 0, ContextualSerializer(SeekPosition::class, null, emptyArray()))
                to = decodeSerializableElement(descriptor, 1, ContextualSerializer(SeekPosition::class, null, emptyArray()))
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        // The current value is passed along, so a repeated "from" is decoded with
                        // the earlier position as its previous value.
                        0 -> from = decodeSerializableElement(descriptor, 0, ContextualSerializer(SeekPosition::class, null, emptyArray()), from)
                        1 -> to = decodeSerializableElement(descriptor, 1, ContextualSerializer(SeekPosition::class, null, emptyArray()), to)
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            endStructure(descriptor)
            // For example, input with only "from" leaves to null and throws MissingFieldException
            // for "to". With neither element present, "from" is reported because it is checked
            // first.
            return PlayerEvent.Seek(
                from = from ?: throw MissingFieldException("from", descriptor.serialName),
                to = to ?: throw MissingFieldException("to", descriptor.serialName),
            )
        }
    }
}
