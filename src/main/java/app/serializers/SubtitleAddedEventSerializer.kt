/*
 * Converts SourceEvent.SubtitleAdded to and from a structure with a single required element,
 * "subtitle", which holds a SubtitleTrack. The track is handled by a ContextualSerializer that
 * finds the real SubtitleTrack serializer in the format's serializers module. deserialize reads it
 * sequentially or by index, and fails if it is absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack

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
internal object SubtitleAddedEventSerializer : KSerializer<SourceEvent.SubtitleAdded> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleAdded") {
        // The serial name is "subtitle" even though the property is subtitleTrack, so encoded data
        // and MissingFieldException both use "subtitle".
        element("subtitle", ContextualSerializer(SubtitleTrack::class, null, emptyArray()).descriptor)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleAdded) {
        with (encoder.beginStructure(descriptor)) {
            // There is no fallback serializer, so writing throws a SerializationException when the
            // module registers nothing for SubtitleTrack.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), value.subtitleTrack)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleAdded {
        with(decoder.beginStructure(descriptor)) {
            var subtitle: SubtitleTrack? = null

            if (decodeSequentially()) { // sequential decoding protocol
                subtitle = decodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()))
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        // A repeated "subtitle" element is decoded again with the earlier track as
                        // its previous value, and the later result is kept.
                        0 -> subtitle = decodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), subtitle)
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            endStructure(descriptor)
            // For example, an empty structure leaves subtitle null and throws
            // MissingFieldException naming "subtitle" and the descriptor's serial name.
            return SourceEvent.SubtitleAdded(
                subtitleTrack = subtitle ?: throw MissingFieldException("subtitle", descriptor.serialName),
            )
        }
    }
}
