/*
 * Converts SourceEvent.AudioRemoved to a structure holding the removed track under "track" and a
 * double "time". The AudioTrack is handled through a contextual serializer, so both directions
 * need one registered for AudioTrack in the active module, while the time is a plain double
 * element. deserialize gathers both elements with a bitmask and constructs the event only once
 * both were seen, and serialize writes audioTrack then time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object AudioRemovedSerializer : KSerializer<SourceEvent.AudioRemoved> {
    override val descriptor: SerialDescriptor = run {
        val serialDesc =
          PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioRemoved", null, 2)
        serialDesc.addElement("track", false)
        serialDesc.addElement("time", false)
        serialDesc
      }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioRemoved {
      val localDesc = descriptor
      var bitMask0 = 0
      var local0: AudioTrack? = null
      // Starts at 0.0 only so the variable has a value; the bitmask check below keeps it from
      // reaching the event unless the input supplied "time".
      var local1 = 0.0

      val inputClass = decoder.beginStructure(localDesc)

      if (inputClass.decodeSequentially()) {
        // The current local goes in as the previous value; in this branch it is still null because
        // nothing has been read yet.
        local0 = inputClass.decodeSerializableElement(localDesc, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), local0)
        bitMask0 = 1
        local1 = inputClass.decodeDoubleElement(localDesc, 1)
        bitMask0 = bitMask0 or 2
      } else {
        loop@ while (true) {
          when (val index = inputClass.decodeElementIndex(localDesc)) {
            0 -> {
              local0 = inputClass.decodeSerializableElement(localDesc, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), local0)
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

      if (bitMask0 and 3 != 3) throwMissingFieldException(bitMask0, 3, localDesc)
      // The !! holds because the low bit is set only after element 0 was decoded through a
      // non-nullable serializer.
      return SourceEvent.AudioRemoved(local0!!, local1)
    }

    override fun serialize(encoder: Encoder, complexObject: SourceEvent.AudioRemoved) {
      val localDesc = descriptor

      val outputClass = encoder.beginStructure(localDesc)
      outputClass.encodeSerializableElement(
        localDesc,
        0,
        ContextualSerializer(AudioTrack::class, null, emptyArray()),
        complexObject.audioTrack
      )
      // The time must stay at index 1, the position the sequential branch of deserialize reads it
      // from.
      outputClass.encodeDoubleElement(localDesc, 1, complexObject.time)

      outputClass.endStructure(localDesc)
    }
  }
