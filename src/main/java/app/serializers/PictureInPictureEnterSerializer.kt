/*
 * Serializes the player's picture-in-picture-enter event, which has no fields, as an empty
 * structure named after the event class, and decodes such a structure back into a new event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * A [KSerializer] to [PlayerEvent.PictureInPictureEnter].
 */
object PictureInPictureEnterSerializer: KSerializer<PlayerEvent.PictureInPictureEnter> {
  override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.PictureInPictureEnter")

  override fun deserialize(decoder: Decoder): PlayerEvent.PictureInPictureEnter {
    return decoder.decodeStructure(descriptor) {
      // A sequential decoder has nothing to deliver for a class with no elements; a non-sequential
      // one is drained until DECODE_DONE, and any element index it reports throws
      // UnknownFieldException.
      if (!decodeSequentially()) {
        loop@ while (true) {
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> break@loop
            else -> throw UnknownFieldException(index)
          }
        }
      }
      PlayerEvent.PictureInPictureEnter()
    }
  }

  override fun serialize(encoder: Encoder, value: PlayerEvent.PictureInPictureEnter) {
    // Empty body: only the structure's opening and closing are written.
    encoder.encodeStructure(descriptor) {
    }
  }
}
