/*
 * Maps SourceEvent.AudioQualityChanged to a two-element structure, "sourceQuality" at index 0 and
 * "targetQuality" at index 1, each holding an AudioQuality that may be null. Both values go
 * through a ContextualSerializer, so their actual format comes from the contextual serializer that
 * the caller's serializers module registers for AudioQuality. deserialize collects the two
 * elements into locals and a bitmask, and serialize writes oldAudioQuality and newAudioQuality
 * back at the same indices.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object AudioQualityChangedSerializer :  KSerializer<SourceEvent.AudioQualityChanged> {
    override val descriptor: SerialDescriptor = run {
        val serialDesc = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioQualityChanged", null, 2)
        serialDesc.addElement("sourceQuality", false)
        serialDesc.addElement("targetQuality", false)
        serialDesc
      }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualityChanged {
      val localDesc = descriptor
      var bitMask0 = 0
      var local0: AudioQuality? = null
      var local1: AudioQuality? = null
      val inputClass = decoder.beginStructure(localDesc)

      if (inputClass.decodeSequentially()) {
        // The nullable decode lets an explicit null pass through to the event; the bit is set
        // either way, so only an absent element counts as missing, not a null one.
        local0 = inputClass.decodeNullableSerializableElement(localDesc, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), local0)
        bitMask0 = 1
        local1 = inputClass.decodeNullableSerializableElement(localDesc, 1, ContextualSerializer(AudioQuality::class, null, emptyArray()), local1)
        bitMask0 = bitMask0 or 2
      } else {
        loop@ while (true) {
          // Elements may arrive in any order because the when matches on the reported index, so
          // "targetQuality" before "sourceQuality" decodes the same.
          when (val index = inputClass.decodeElementIndex(localDesc)) {
            0 -> {
              local0 = inputClass.decodeNullableSerializableElement(localDesc, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), local0)
              bitMask0 = bitMask0 or 1
            }

            CompositeDecoder.DECODE_DONE -> break@loop
            1 -> {
              local1 = inputClass.decodeNullableSerializableElement(localDesc, 1, ContextualSerializer(AudioQuality::class, null, emptyArray()), local1)
              bitMask0 = bitMask0 or 2
            }

            else -> throw UnknownFieldException(index)
          }
        }
      }

    inputClass.endStructure(localDesc)

      // Mask 3 covers both bits: with only index 1 read, bitMask0 is 2, and (2 and 3) = 2 differs
      // from 3, so the absent "sourceQuality" is reported.
      if (bitMask0 and 3 != 3) throwMissingFieldException(bitMask0, 3, localDesc)
      return SourceEvent.AudioQualityChanged(local0, local1)
    }

    override fun serialize(encoder: Encoder, complexObject: SourceEvent.AudioQualityChanged) {
      val localDesc = descriptor

      val outputClass = encoder.beginStructure(localDesc)
      // Only the descriptor's element names appear in the output, not these property names, so
      // index 0 must stay the old quality and index 1 the new one to match deserialize.
      outputClass.encodeNullableSerializableElement(localDesc, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), complexObject.oldAudioQuality)
      outputClass.encodeNullableSerializableElement(localDesc, 1, ContextualSerializer(AudioQuality::class, null, emptyArray()), complexObject.newAudioQuality)

    outputClass.endStructure(localDesc)
    }
  }
