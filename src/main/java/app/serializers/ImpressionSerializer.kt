/*
 * Serializes the player's impression event as a one-element structure whose single element, data,
 * holds the ImpressionData. That data is delegated to a ContextualSerializer, which resolves the
 * actual serializer from the format's serializers module; deserialize rebuilds the event from it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.ImpressionData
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

object ImpressionSerializer: KSerializer<PlayerEvent.Impression> {
  override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Impression") {
    element("data", ContextualSerializer(ImpressionData::class).descriptor)
  }

  override fun deserialize(decoder: Decoder): PlayerEvent.Impression {
    return decoder.decodeStructure(descriptor) {
      var data: ImpressionData? = null
      // Sequential formats supply element 0 straight away; others are read key by key until
      // DECODE_DONE.
      if (decodeSequentially()) {
        data = decodeSerializableElement(descriptor, 0, ContextualSerializer(ImpressionData::class))
      } else {
        loop@ while (true) {
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> break@loop
            // A second data key replaces the first, decoded with the earlier value passed as
            // previous; unknown indexes throw UnknownFieldException.
            0 -> data = decodeSerializableElement(descriptor, 0, ContextualSerializer(ImpressionData::class), data)
            else -> throw UnknownFieldException(index)
          }
        }
      }
      // A null data after decoding means the key was absent, which MissingFieldException reports
      // with the field and serial name.
      PlayerEvent.Impression(
        data = data ?: throw MissingFieldException("data", descriptor.serialName)
      )
    }
  }

  override fun serialize(encoder: Encoder, value: PlayerEvent.Impression) {
    encoder.encodeStructure(descriptor) {
      encodeSerializableElement(descriptor, 0, ContextualSerializer(ImpressionData::class), value.data)
    }
  }
}
