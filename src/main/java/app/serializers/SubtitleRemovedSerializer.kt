/*
 * Serializes the source event for a removed subtitle as a structure with one element named
 * subtitle, holding a SubtitleTrack. The track goes through a ContextualSerializer both ways, so
 * the format's serializers module decides how it is written; the event property read is
 * subtitleTrack while the element is named subtitle.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * A [KSerializer] to [SourceEvent.SubtitleRemoved].
 */
object SubtitleRemovedSerializer: KSerializer<SourceEvent.SubtitleRemoved> {
  override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleRemoved") {
    // Index 0; deserialize and serialize both use this fixed index.
    element("subtitle", ContextualSerializer(SubtitleTrack::class).descriptor)
  }

  override fun deserialize(decoder: Decoder): SourceEvent.SubtitleRemoved {
    return decoder.decodeStructure(descriptor) {
      var subtitle: SubtitleTrack? = null
      // Sequential decoders give index 0 directly; others loop until DECODE_DONE, decoding index 0
      // again with the prior track if it repeats and throwing UnknownFieldException for any other
      // index.
      if (decodeSequentially()) {
        subtitle = decodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class))
      } else {
        loop@ while (true) {
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> break@loop
            0 -> subtitle = decodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class), subtitle)
            else -> throw UnknownFieldException(index)
          }
        }
      }
      // A missing subtitle key leaves the track null and ends in MissingFieldException.
      SourceEvent.SubtitleRemoved(
        subtitle ?: throw MissingFieldException("subtitle", descriptor.serialName)
      )
    }
  }

  override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleRemoved) {
    encoder.encodeStructure(descriptor) {
      encodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class), value.subtitleTrack)
    }
  }
}
