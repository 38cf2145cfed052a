/*
 * Maps DeviceDescription.ModelName to a structure with one string element, "name", at index 0.
 * deserialize reads it in descriptor order or by index, records its arrival in a bitmask, and
 * builds the ModelName only if it was seen. serialize writes the name string back under the same
 * index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.DeviceDescription
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object ModelNameSerializer : KSerializer<DeviceDescription.ModelName> {
    override val descriptor: SerialDescriptor = run {
        val serialDesc = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.DeviceDescription.ModelName", null, 1)
        serialDesc.addElement("name", false)
        serialDesc
      }

    override fun deserialize(decoder: Decoder): DeviceDescription.ModelName {
      val localDesc = descriptor
      var bitMask0 = 0
      var local0: String? = null

      val inputClass = decoder.beginStructure(localDesc)

      if (inputClass.decodeSequentially()) {
        // The string is decoded as a primitive element, so no nested serializer or previous value
        // is involved.
        local0 = inputClass.decodeStringElement(localDesc, 0)
        bitMask0 = 1
      } else {
        loop@ while (true) {
          when (val index = inputClass.decodeElementIndex(localDesc)) {
            0 -> {
              local0 = inputClass.decodeStringElement(localDesc, 0)
              bitMask0 = bitMask0 or 1
            }

            // Any other index, such as a field this descriptor does not declare, throws
            // UnknownFieldException.
            CompositeDecoder.DECODE_DONE -> break@loop
            else -> throw UnknownFieldException(index)
          }
        }
      }

      inputClass.endStructure(localDesc)

      // Example: input without "name" leaves bitMask0 at 0, (0 and 1) is 0, and the missing-field
      // error is raised before the !! below could fail.
      if (bitMask0 and 1 != 1) throwMissingFieldException(bitMask0, 1, localDesc)
      return DeviceDescription.ModelName(local0!!)
    }

    override fun serialize(encoder: Encoder, complexObject: DeviceDescription.ModelName) {
      val localDesc = descriptor

      val outputClass = encoder.beginStructure(localDesc)
      outputClass.encodeStringElement(localDesc, 0, complexObject.name)
      outputClass.endStructure(localDesc)
    }
  }
