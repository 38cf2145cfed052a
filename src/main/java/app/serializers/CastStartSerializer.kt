/*
 * Round-trips PlayerEvent.CastStart, which carries no data, as an empty structure. The descriptor
 * declares zero elements, so encoding only opens and closes a structure, and decoding checks that
 * nothing is inside before returning a fresh event.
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

object CastStartSerializer : KSerializer<PlayerEvent.CastStart> {
    /**
     * Held privately and exposed through the descriptor getter, so both directions share this
     * single instance.
     */
    private val descriptor0: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastStart", null, 0)

    override val descriptor: SerialDescriptor
      get() = descriptor0

    override fun deserialize(decoder: Decoder): PlayerEvent.CastStart {
      val localDesc = descriptor0
      val inputClass = decoder.beginStructure(localDesc)

      // With no elements there is nothing to read in sequential mode, so that branch stays empty.
      if (inputClass.decodeSequentially()) {
      } else {
        loop@ while (true) {
          // Any element index at all is unexpected here, so the first one found throws.
          when (val index = inputClass.decodeElementIndex(localDesc)) {
            CompositeDecoder.DECODE_DONE -> break@loop
            else -> throw UnknownFieldException(index)
          }
        }
      }

      inputClass.endStructure(localDesc)
      return PlayerEvent.CastStart()
    }

    override fun serialize(encoder: Encoder, complexObject: PlayerEvent.CastStart) {
      val localDesc = descriptor
      val outputClass = encoder.beginStructure(localDesc)
      outputClass.endStructure(localDesc)
    }
  }
