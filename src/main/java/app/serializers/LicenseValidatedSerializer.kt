/*
 * Handles the player's license-validated event as a structure with one element, data, of type
 * LicenseData. Encoding writes that element and decoding reads it back, both through a
 * ContextualSerializer so the LicenseData serializer is found in the format's serializers module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.LicenseData
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * A [KSerializer] to [PlayerEvent.LicenseValidated].
 */
object LicenseValidatedSerializer: KSerializer<PlayerEvent.LicenseValidated> {
  override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.LicenseValidated") {
    // Only element, index 0, matching the hard-coded 0 below.
    element("data", ContextualSerializer(LicenseData::class).descriptor)
  }

  override fun deserialize(decoder: Decoder): PlayerEvent.LicenseValidated {
    return decoder.decodeStructure(descriptor) {
      var data: LicenseData? = null
      // Sequential decoding reads index 0 once; otherwise the loop accepts index 0 any number of
      // times, passing the last value back in, stops at DECODE_DONE and rejects every other index
      // with UnknownFieldException.
      if (decodeSequentially()) {
        data = decodeSerializableElement(descriptor, 0, ContextualSerializer(LicenseData::class))
      } else {
        loop@ while (true) {
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> break@loop
            0 -> data = decodeSerializableElement(descriptor, 0, ContextualSerializer(LicenseData::class), data)
            else -> throw UnknownFieldException(index)
          }
        }
      }
      // If the data key never appeared, MissingFieldException is thrown instead of building an
      // event.
      PlayerEvent.LicenseValidated(
        data ?: throw MissingFieldException("data", descriptor.serialName)
      )
    }
  }

  override fun serialize(encoder: Encoder, value: PlayerEvent.LicenseValidated) {
    encoder.encodeStructure(descriptor) {
      encodeSerializableElement(descriptor, 0, ContextualSerializer(LicenseData::class), value.data)
    }
  }
}
