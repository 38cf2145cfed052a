/*
 * Serializes PlayerEvent.Inactive as a structure with no elements and decodes it by consuming that
 * empty structure and returning a new Inactive instance. Because the descriptor declares no
 * elements, the only accepted index is DECODE_DONE.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object InactiveSerializer : KSerializer<PlayerEvent.Inactive> {
  override val descriptor = buildClassSerialDescriptor(PlayerEvent.Inactive::class.qualifiedName!!)

  override fun serialize(encoder: Encoder, value: PlayerEvent.Inactive) {
    encoder.encodeStructure(descriptor) {}
  }

  override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {
    // A sequential decoder has nothing to read, so only the indexed path loops, and any element it
    // reports throws UnknownFieldException.
    if (!decodeSequentially()) {
      while (true) {
        when (val index = decodeElementIndex(descriptor)) {
          DECODE_DONE -> break

          else -> throw UnknownFieldException(index)
        }
      }
    }
    PlayerEvent.Inactive()
  }
}
