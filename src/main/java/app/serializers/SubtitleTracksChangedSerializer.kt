// The plugin-style helpers below are published but internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Encodes and decodes the subtitle-tracks-changed event as a structure of two lists: element 0
 * holds the previous tracks and element 1 the current ones. Each list is written with an ArrayList
 * serializer whose items go through a contextual SubtitleTrack serializer with no fallback, so the
 * serializers module must provide one. Sequential decoders read both lists directly. Other
 * decoders loop over element indices, setting bit 1 for the old list and bit 2 for the new one,
 * and then a check requires both bits.
 */
object SubtitleTracksChangedSerializer : kotlinx.serialization.KSerializer<com.bitmovin.player.api.event.SourceEvent.SubtitleTracksChanged> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleTracksChanged", null, 2).apply {
            // Both lists are non-optional; an empty list is still written and read as present, so
            // it sets its mask bit.
            addElement("oldSubtitleTracks", false)
            addElement("newSubtitleTracks", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTracksChanged) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(
            descriptor, 0,
            ArrayListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray())),
            value.oldSubtitleTracks
        )
        // The new list is written second to match descriptor index 1, which sequential decoders
        // rely on.
        output.encodeSerializableElement(
            descriptor, 1,
            ArrayListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray())),
            value.newSubtitleTracks
        )
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTracksChanged {
        val input = decoder.beginStructure(descriptor)
        var oldTracks: List<SubtitleTrack>? = null
        var newTracks: List<SubtitleTrack>? = null
        var seenMask: Int
        if (input.decodeSequentially()) {
            // The ArrayList serializer yields an ArrayList, which fills the List-typed variables
            // directly.
            oldTracks = input.decodeSerializableElement(
                descriptor, 0,
                ArrayListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray())),
                null
            )
            newTracks = input.decodeSerializableElement(
                descriptor, 1,
                ArrayListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray())),
                null
            )
            // Mask 3 (binary 11) records both lists as read, without a per-field check.
            seenMask = 3
        } else {
            seenMask = 0
            var reading = true
            while (reading) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // The list read so far is passed as the previous value; collection
                        // serializers merge into it, so a repeated key adds its items to those
                        // already decoded.
                        oldTracks = input.decodeSerializableElement(
                            descriptor, 0,
                            ArrayListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray())),
                            oldTracks
                        )
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        // Same merge behaviour as element 0, applied to the current-tracks list
                        // and recorded in bit 2.
                        newTracks = input.decodeSerializableElement(
                            descriptor, 1,
                            ArrayListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray())),
                            newTracks
                        )
                        seenMask = seenMask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // For example, input with only "newSubtitleTracks" leaves the mask at 2; 2 and 3 is 2, so
        // a missing-field exception naming "oldSubtitleTracks" is thrown.
        if (3 != (seenMask and 3)) {
            throwMissingFieldException(seenMask, 3, descriptor)
        }
        // The constructor takes the old list and then the new one, the same order as the
        // descriptor elements.
        return SourceEvent.SubtitleTracksChanged(oldTracks!!, newTracks!!)
    }
}
