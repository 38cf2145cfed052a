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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Encodes and decodes the subtitle-track-removed event as a one-element structure whose only
 * element, "subtitle", holds the removed track. The track goes through a contextual serializer
 * with no fallback, so the serializers module must register one for SubtitleTrack, or encoding and
 * decoding fail. Sequential decoders read the element directly, while other decoders loop over
 * element indices. A mask bit then proves the element arrived.
 */
object SubtitleTrackRemovedSerializer : kotlinx.serialization.KSerializer<com.bitmovin.player.api.event.SourceEvent.SubtitleTrackRemoved> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleTrackRemoved", null, 1).apply {
            // The wire key is "subtitle", not the property name subtitleTrack; encoded data and
            // other readers must use this key.
            addElement("subtitle", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTrackRemoved) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(
            descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), value.subtitleTrack
        )
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackRemoved {
        val input = decoder.beginStructure(descriptor)
        var track: SubtitleTrack? = null
        var seenMask: Int
        if (input.decodeSequentially()) {
            track = input.decodeSerializableElement(
                descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), null
            )
            // Setting the mask to 1 records that element 0 was read, which satisfies the check
            // after endStructure.
            seenMask = 1
        } else {
            seenMask = 0
            var reading = true
            while (reading) {
                // Any index other than 0 is rejected, since the descriptor has only one element.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // Passing the track read so far lets a repeated "subtitle" key be decoded
                        // against the earlier value.
                        track = input.decodeSerializableElement(
                            descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), track
                        )
                        seenMask = seenMask or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // For example, an empty object leaves the mask at 0; 0 and 1 is 0, so a missing-field
        // exception naming "subtitle" is thrown instead of returning.
        if (1 != (seenMask and 1)) {
            throwMissingFieldException(seenMask, 1, descriptor)
        }
        return SourceEvent.SubtitleTrackRemoved(track!!)
    }
}
