/*
 * Converts SourceEvent.AudioTrackAdded to and from a structure with one element, track. The
 * AudioTrack inside is handled by whatever serializer the serializers module registers for that
 * class, so this object only wraps it. Decoding reads the element either sequentially or through
 * the index loop, and fails with MissingFieldException if track never arrived.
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
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object AudioTrackAddedSerializer : KSerializer<SourceEvent.AudioTrackAdded> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackAdded") {
            // The element descriptor comes from a ContextualSerializer, so the shape of track
            // depends on the module's registration for AudioTrack rather than on this file.
            element("track", ContextualSerializer(AudioTrack::class).descriptor)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackAdded {
        var track: AudioTrack? = null

        decoder.decodeStructure(descriptor) {
            // Formats that decode in declaration order read every element directly
            if (decodeSequentially()) {
                track = decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class), null)
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        // In the index loop the previously decoded track is passed as the old
                        // value, so formats that merge repeated elements can combine them; the
                        // sequential branch has no earlier value and passes null.
                        0 -> track =
                            decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class), track)
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        return SourceEvent.AudioTrackAdded(track ?: throw MissingFieldException("track", descriptor.serialName))
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackAdded) {
        encoder.encodeStructure(descriptor) {
            // Writes value.audioTrack under the element named track, which is the same element
            // deserialize feeds into the event's constructor.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class), value.audioTrack)
        }
    }
}
