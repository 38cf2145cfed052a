/*
 * Converts SourceEvent.SubtitleTrackAdded to and from a one-element structure named subtitle,
 * which holds a SubtitleTrack resolved through the format's serializers module. deserialize reads
 * the track either sequentially or by index, records it in a one-bit mask, and throws when it is
 * absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object SubtitleTrackAddedSerializer : KSerializer<SourceEvent.SubtitleTrackAdded> {
    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTrackAdded) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(SubtitleTrack::class, null, arrayOf()),
            value.subtitleTrack
        )
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackAdded {
        val input = decoder.beginStructure(descriptor)
        // Bit 0 records that element 0, subtitle, was read; 0b1 is the only complete state.
        var bits0 = 0
        var local0: SubtitleTrack? = null
        // In sequential mode the single element always arrives in order, so the bit is set without
        // an index lookup.
        if (input.decodeSequentially()) {
            // Elements arrive in declaration order, no index lookup needed
            local0 = input.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SubtitleTrack::class, null, arrayOf()),
                null
            )
            bits0 = 0b1
        } else {
            // Any index other than 0 or DECODE_DONE throws, and a repeated 0 replaces the earlier
            // track.
            loop@ while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        local0 = input.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(SubtitleTrack::class, null, arrayOf()),
                            local0
                        ) as SubtitleTrack
                        bits0 = bits0 or 0b1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Example: an empty structure leaves bits0 = 0, so subtitle is reported missing instead of
        // reaching the constructor.
        if (bits0 != 0b1) {
            throwMissingFieldException(bits0, 0b1, descriptor)
        }
        // Reaching this line means bit 0 was set, so local0 holds a track returned by a
        // non-nullable element read and the non-null assertion holds.
        return SourceEvent.SubtitleTrackAdded(local0!!)
    }

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleTrackAdded", null, 1).apply {
            addElement("subtitle", false)
        }
}
