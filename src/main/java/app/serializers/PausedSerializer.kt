/*
 * Writes PlayerEvent.Paused as a structure holding one double element, "time", at index 0. Reading
 * accepts both sequential decoders and the indexed loop, keeps the time in a nullable local, and
 * constructs the event only when a time was read. If no time was read, it throws
 * MissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object PausedSerializer : KSerializer<PlayerEvent.Paused> {
  override val descriptor = buildClassSerialDescriptor(PlayerEvent.Paused::class.qualifiedName!!) {
    element("time", Double.serializer().descriptor)
  }

  override fun serialize(encoder: Encoder, value: PlayerEvent.Paused) {
    encoder.encodeStructure(descriptor) {
      encodeDoubleElement(descriptor, 0, value.time)
    }
  }

  override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {
    // Null marks "not read yet", because no double value could tell a missing time apart from a
    // real one.
    var time: Double? = null

    if (decodeSequentially()) {
      time = decodeDoubleElement(descriptor, 0)
    } else {
      while (true) {
        when (val index = decodeElementIndex(descriptor)) {
          DECODE_DONE -> break

          // If a format reports index 0 twice, the later time overwrites the earlier one.
          0 -> time = decodeDoubleElement(descriptor, 0)

          else -> throw UnknownFieldException(index)
        }
      }
    }

    // An input with no "time" element, such as an empty object, leaves time null and fails here,
    // naming that field.
    if (time == null) {
      throw MissingFieldException("time", descriptor.serialName)
    }
    PlayerEvent.Paused(time)
  }
}
