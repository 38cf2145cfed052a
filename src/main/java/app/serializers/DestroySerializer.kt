/*
 * Serializes the player's destroy event, which carries no data, as an empty structure under the
 * event class's serial name; deserialize accepts only an empty structure and returns a new event.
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
 * A [KSerializer] to [PlayerEvent.Destroy].
 */
object DestroySerializer: KSerializer<PlayerEvent.Destroy> {
  override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Destroy")

  override fun deserialize(decoder: Decoder): PlayerEvent.Destroy {
    return decoder.decodeStructure(descriptor) {
      // Sequential decoders have no element to hand over here; otherwise the loop runs until
      // DECODE_DONE and any element index throws UnknownFieldException, since the descriptor
      // declares none.
      if (!decodeSequentially()) {
        loop@ while (true) {
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> break@loop
            else -> throw UnknownFieldException(index)
          }
        }
      }
      PlayerEvent.Destroy()
    }
  }

  override fun serialize(encoder: Encoder, value: PlayerEvent.Destroy) {
    // The empty block still begins and ends the structure.
    encoder.encodeStructure(descriptor) {
    }
  }
}
