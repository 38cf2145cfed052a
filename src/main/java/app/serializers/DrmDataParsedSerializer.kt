/*
 * Reads and writes the source event for parsed DRM data as a structure with one element, data. The
 * DrmData value itself goes through a ContextualSerializer in both directions, so its real
 * serializer is looked up in the format's serializers module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.event.SourceEvent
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
 * A [KSerializer] to [SourceEvent.DrmDataParsed].
 */
object DrmDataParsedSerializer: KSerializer<SourceEvent.DrmDataParsed> {
  /**
   * data is element 0; the fixed index 0 in both methods relies on it being the only element.
   */
  override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.DrmDataParsed") {
    element("data", ContextualSerializer(DrmData::class).descriptor)
  }

  override fun deserialize(decoder: Decoder): SourceEvent.DrmDataParsed {
    return decoder.decodeStructure(descriptor) {
      var data: DrmData? = null
      if (decodeSequentially()) {
        data = decodeSerializableElement(descriptor, 0, ContextualSerializer(DrmData::class))
      } else {
        // Keys may come in any order here; a repeated data key is decoded again with the earlier
        // value passed in, and any index but 0 throws UnknownFieldException.
        loop@ while (true) {
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> break@loop
            0 -> data = decodeSerializableElement(descriptor, 0, ContextualSerializer(DrmData::class), data)
            else -> throw UnknownFieldException(index)
          }
        }
      }
      // Input without data, such as {}, leaves data null and throws MissingFieldException naming
      // data.
      SourceEvent.DrmDataParsed(
        data
          ?: throw MissingFieldException("data", descriptor.serialName)
      )
    }
  }

  override fun serialize(encoder: Encoder, value: SourceEvent.DrmDataParsed) {
    encoder.encodeStructure(descriptor) {
      encodeSerializableElement(descriptor, 0, ContextualSerializer(DrmData::class), value.data)
    }
  }
}
