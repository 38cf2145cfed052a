/*
 * Converts PlayerEvent.Metadata to and from two required elements: "metadata" at index 0 and a
 * "type" string at index 1. Metadata is never encoded here. Each read and write of it goes through
 * a ContextualSerializer that looks up the real serializer in the format's serializers module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.metadata.Metadata

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object MetadataEventSerializer : KSerializer<PlayerEvent.Metadata> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Metadata") {
        // A contextual descriptor only declares the slot. The concrete Metadata layout comes from
        // whatever serializer the module registers at runtime.
        element("metadata", ContextualSerializer(Metadata::class, null, emptyArray()).descriptor)
        element<String>("type")
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Metadata) {
        with (encoder.beginStructure(descriptor)) {
            // No fallback serializer is given, so encoding throws a SerializationException if the
            // module has no serializer for Metadata.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(Metadata::class, null, emptyArray()), value.metadata)
            encodeStringElement(descriptor, 1, value.type)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Metadata {
        with(decoder.beginStructure(descriptor)) {
            var metadata: Metadata? = null
            var type: String? = null

            // In sequential mode the elements are read in descriptor order, so indices 0 and 1
            // must keep matching the order declared above.
            if (decodeSequentially()) { // sequential decoding protocol
                metadata = decodeSerializableElement(descriptor, 0, ContextualSerializer(Metadata::class, null, emptyArray()))
                type = decodeStringElement(descriptor, 1)
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        // The current metadata is passed as the previous value, so a repeated
                        // element reaches the contextual serializer along with the earlier result.
                        0 -> metadata = decodeSerializableElement(descriptor, 0, ContextualSerializer(Metadata::class, null, emptyArray()), metadata)
                        1 -> type = decodeStringElement(descriptor, 1)
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            endStructure(descriptor)
            // For example, input holding only "type" leaves metadata null and throws
            // MissingFieldException for "metadata" before type is checked.
            return PlayerEvent.Metadata(
                metadata = metadata ?: throw MissingFieldException("metadata", descriptor.serialName),
                type = type ?: throw MissingFieldException("type", descriptor.serialName),
            )
        }
    }
}
