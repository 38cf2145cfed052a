/*
 * Encodes SourceEvent.AudioTracksChanged as two lists of AudioTrack, the previous set under
 * "oldAudioTracks" and the current set under "newAudioTracks". One list serializer wraps a
 * contextual AudioTrack serializer and is shared by both elements and both directions, so every
 * track goes through whatever AudioTrack serializer the module provides. deserialize reads the
 * lists in descriptor order or by index, records each in a bitmask, and builds the event only when
 * both were present.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object AudioTracksChangedSerializer : KSerializer<SourceEvent.AudioTracksChanged> {
    override val descriptor: SerialDescriptor = run {
        val serialDesc =
          PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTracksChanged", null, 2)
        serialDesc.addElement("oldAudioTracks", false)
        serialDesc.addElement("newAudioTracks", false)
        serialDesc
      }

     /**
      * Created once for the object instead of on each call; an empty list is still written and
      * read as a present element holding no items, so it sets its bit like any other list.
      */
     private val trackListSerializer = ListSerializer(
        ContextualSerializer(AudioTrack::class, null, emptyArray())
      )

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTracksChanged {
      val localDesc = descriptor
      var bitMask0 = 0
      var local0: List<AudioTrack>? = null
      var local1: List<AudioTrack>? = null

      val inputClass = decoder.beginStructure(localDesc)

      // In sequential mode the lists come strictly as index 0 then index 1, and null is passed as
      // the previous value because neither has been read.
      if (inputClass.decodeSequentially()) {
        local0 = inputClass.decodeSerializableElement(
          localDesc,
          0,
          trackListSerializer,
          null
        )
        bitMask0 = 1

        local1 = inputClass.decodeSerializableElement(
          localDesc,
          1,
          trackListSerializer,
          null
        )
        bitMask0 = bitMask0 or 2
      } else {
        loop@ while (true) {
          when (val index = inputClass.decodeElementIndex(localDesc)) {
            0 -> {
              // The list already read, if any, is handed to the decoder as the previous value,
              // which the format may use when "oldAudioTracks" appears more than once; the bit
              // stays set either way.
              local0 = inputClass.decodeSerializableElement(
                localDesc,
                0,
                trackListSerializer,
                local0
              )
              bitMask0 = bitMask0 or 1
            }

            CompositeDecoder.DECODE_DONE -> break@loop
            1 -> {
              local1 = inputClass.decodeSerializableElement(
                localDesc,
                1,
                trackListSerializer,
                local1
              )
              bitMask0 = bitMask0 or 2
            }

            else -> throw UnknownFieldException(index)
          }
        }
      }

        inputClass.endStructure(localDesc)

      // Example: when both lists are present, bitMask0 ends as 1 or 2 = 3, so the check passes and
      // both locals are non-null for the !! below.
      if (bitMask0 and 3 != 3) throwMissingFieldException(bitMask0, 3, localDesc)
      return SourceEvent.AudioTracksChanged(local0!!, local1!!)
    }

    override fun serialize(encoder: Encoder, complexObject: SourceEvent.AudioTracksChanged) {
      val localDesc = descriptor

      val outputClass = encoder.beginStructure(localDesc)

      // Old tracks must stay at index 0 and new ones at index 1 to match the descriptor and the
      // reading order of the sequential branch.
      outputClass.encodeSerializableElement(
        localDesc,
        0,
        trackListSerializer,
        complexObject.oldAudioTracks
      )

      outputClass.encodeSerializableElement(
        localDesc,
        1,
        trackListSerializer,
        complexObject.newAudioTracks
      )

      outputClass.endStructure(localDesc)
    }
  }
