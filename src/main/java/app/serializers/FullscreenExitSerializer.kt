/*
 * Writes PlayerEvent.FullscreenExit as an empty structure and reads it back into a new instance,
 * since the event holds no fields. The zero-element descriptor makes any field in the input an
 * error. endStructure is still called in both directions so formats that expect a closing token
 * get one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object FullscreenExitSerializer : KSerializer<PlayerEvent.FullscreenExit> {
    override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.FullscreenExit", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenExit {
      val localDesc = descriptor
      val inputClass = decoder.beginStructure(localDesc)

      // Sequential formats have no elements to supply for a zero-element descriptor, so this
      // branch does nothing.
      if (inputClass.decodeSequentially()) {
      } else {
        loop@ while (true) {
          when (val index = inputClass.decodeElementIndex(localDesc)) {
            CompositeDecoder.DECODE_DONE -> break@loop
            else -> throw UnknownFieldException(index)
          }
        }
      }

        inputClass.endStructure(localDesc)
      // A new event is built on every call; nothing from the input carries into it.
      return PlayerEvent.FullscreenExit()
    }

    override fun serialize(encoder: Encoder, complexObject: PlayerEvent.FullscreenExit) {
      val localDesc = descriptor
      val outputClass = encoder.beginStructure(localDesc)
        outputClass.endStructure(localDesc)
    }
  }
