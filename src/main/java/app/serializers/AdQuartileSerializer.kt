/*
 * Converts a PlayerEvent.AdQuartile to and from a structure with one field, "quartile", at index
 * 0, whose value goes through an enum serializer over AdQuartile. deserialize reads that element
 * either in descriptor order or by index, records its arrival in a bitmask, and builds the event
 * only if it was seen. serialize writes it back under the same index. The file-level suppression
 * lets the object call the internal kotlinx.serialization helpers it imports.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object AdQuartileSerializer : KSerializer<PlayerEvent.AdQuartile> {
    override val descriptor: SerialDescriptor = run {
        val serialDesc = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdQuartile", null, 1)
        serialDesc.addElement("quartile", false)
        serialDesc
      }

  /**
   * Built once from AdQuartile.values(), so the enum descriptor takes its entries from those
   * constants; renaming or removing one changes which values decode.
   */
  private val quartileSerializer =
      createSimpleEnumSerializer("com.bitmovin.player.api.advertising.AdQuartile", AdQuartile.values())

    override fun deserialize(decoder: Decoder): PlayerEvent.AdQuartile {
      val localDesc = descriptor
      var bitMask0 = 0
      var local0: AdQuartile? = null

      val inputClass = decoder.beginStructure(localDesc)

      // Formats that report sequential decoding supply element 0 directly with no index lookup, so
      // the bit is set without a check.
      if (inputClass.decodeSequentially()) {
        local0 = inputClass.decodeSerializableElement(localDesc, 0, quartileSerializer, null)
        bitMask0 = 1
      } else {
        loop@ while (true) {
          when (val index = inputClass.decodeElementIndex(localDesc)) {
            0 -> {
              local0 = inputClass.decodeSerializableElement(localDesc, 0, quartileSerializer, local0)
              bitMask0 = bitMask0 or 1
            }

            // Any index that is neither 0 nor the end marker throws, so input with extra fields is
            // rejected here.
            CompositeDecoder.DECODE_DONE -> break@loop
            else -> throw UnknownFieldException(index)
          }
        }
      }

      inputClass.endStructure(localDesc)

      // Example: an empty structure leaves bitMask0 at 0, and (0 and 1) is 0, so the missing
      // "quartile" field is reported before the !! below is reached.
      if (bitMask0 and 1 != 1) throwMissingFieldException(bitMask0, 1, localDesc)
      return PlayerEvent.AdQuartile(local0!!)
    }

    override fun serialize(encoder: Encoder, complexObject: PlayerEvent.AdQuartile) {
      val localDesc = descriptor

      val outputClass = encoder.beginStructure(localDesc)
      outputClass.encodeSerializableElement(localDesc, 0, quartileSerializer, complexObject.quartile)

      outputClass.endStructure(localDesc)
    }
  }
