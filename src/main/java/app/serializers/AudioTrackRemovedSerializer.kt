/*
 * Converts the player's audio-track-removed source event to and from a structure with one field,
 * the track, whose own encoding is looked up at runtime through the format's serializers module.
 * Deserialization reads that field either in order or by index and then rebuilds the event.
 * Serialization writes the event's audioTrack at the same index 0. Both directions share one
 * descriptor, so the element's name and index must match in all three places.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AudioTrackRemovedSerializer: KSerializer<SourceEvent.AudioTrackRemoved> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackRemoved") {
        // Element index 0 is the only index the decode and encode paths use; ContextualSerializer
        // defers the choice of AudioTrack serializer to the serializers module.
        element("track", ContextualSerializer(AudioTrack::class).descriptor, isOptional = false)
    }
    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackRemoved {
        val dec = decoder.beginStructure(descriptor)
        var track: AudioTrack? = null
        // Sequential decoders guarantee element order, so index 0 is read directly without asking
        // for an index.
        if (dec.decodeSequentially()) {
            track = dec.decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class), null)
        } else {
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // Passing the current track as the old value lets a repeated "track" entry be
                    // decoded against the earlier one.
                    0 -> track = dec.decodeSerializableElement(descriptor, i, ContextualSerializer(AudioTrack::class), track)
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        // Input without the field, such as {} in JSON, ends here with MissingFieldException naming
        // "track" and the descriptor's serial name.
        if (track == null) {
            throw MissingFieldException("track", descriptor.serialName)
        }
        return SourceEvent.AudioTrackRemoved(track)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackRemoved) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class), value.audioTrack)
        composite.endStructure(descriptor)
    }
}
