/*
 * Converts PlayerEvent.DroppedVideoFrames to a structure with an int "droppedFrames" at index 0
 * and a double "elapsedTime" at index 1, both read and written as primitive elements. deserialize
 * fills the two locals in descriptor order or by index, marks each in a bitmask, and creates the
 * event only when both arrived. serialize writes them in the same order.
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
import kotlinx.serialization.internal.throwMissingFieldException

object DroppedVideoFramesSerializer : KSerializer<PlayerEvent.DroppedVideoFrames> {
    override val descriptor: SerialDescriptor = run {
        val serialDesc =
          PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.DroppedVideoFrames", null, 2)
        serialDesc.addElement("droppedFrames", false)
        serialDesc.addElement("elapsedTime", false)
        serialDesc
      }

    override fun deserialize(decoder: Decoder): PlayerEvent.DroppedVideoFrames {
      val localDesc = descriptor
      var bitMask0 = 0
      // Zero defaults only give the locals a value; the mask check keeps them from reaching the
      // event unless the input supplied them.
      var local0 = 0
      var local1 = 0.0

      val inputClass = decoder.beginStructure(localDesc)

      // Sequential formats deliver the int and then the double with no index lookup, so both bits
      // are set in turn.
      if (inputClass.decodeSequentially()) {
        local0 = inputClass.decodeIntElement(localDesc, 0)
        bitMask0 = 1
        local1 = inputClass.decodeDoubleElement(localDesc, 1)
        bitMask0 = bitMask0 or 2
      } else {
        loop@ while (true) {
          when (val index = inputClass.decodeElementIndex(localDesc)) {
            0 -> {
                // A repeated "droppedFrames" overwrites the earlier value; the bit is already set,
                // so the repeat changes nothing else.
                local0 = inputClass.decodeIntElement(localDesc, 0)
                bitMask0 = bitMask0 or 1
            }

            CompositeDecoder.DECODE_DONE -> break@loop
            1 -> {
                local1 = inputClass.decodeDoubleElement(localDesc, 1)
                bitMask0 = bitMask0 or 2
            }

            else -> throw UnknownFieldException(index)
          }
        }
      }

        inputClass.endStructure(localDesc)

      // Example: input with only "elapsedTime" gives bitMask0 = 2, (2 and 3) = 2 differs from 3,
      // so the missing "droppedFrames" is reported instead of yielding an event with 0 dropped
      // frames.
      if (bitMask0 and 3 != 3) throwMissingFieldException(bitMask0, 3, localDesc)
      return PlayerEvent.DroppedVideoFrames(local0, local1)
    }

    override fun serialize(encoder: Encoder, complexObject: PlayerEvent.DroppedVideoFrames) {
      val localDesc = descriptor

      val outputClass = encoder.beginStructure(localDesc)
      outputClass.encodeIntElement(localDesc, 0, complexObject.droppedFrames)
      outputClass.encodeDoubleElement(localDesc, 1, complexObject.elapsedTime)

      outputClass.endStructure(localDesc)
    }
  }
