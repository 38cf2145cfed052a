/*
 * Hand-written KSerializer that writes DrmData as a two-element structure, with the raw bytes at
 * index 0 and the DrmData.Type at index 1. Decoding takes one of two paths: formats that promise
 * elements in declaration order are read directly, and all others are read in a loop driven by
 * decodeElementIndex. Both values are collected into nullable locals, and DrmData is built only
 * when both were seen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.drm.DrmData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

object DrmDataSerializer : KSerializer<DrmData> {
  /**
   * The serial name is the fully qualified class name, and the order of these elements fixes the
   * indices 0 and 1 used by serialize and deserialize.
   */
  override val descriptor = buildClassSerialDescriptor(DrmData::class.qualifiedName!!) {
    element("data", ByteArraySerializer().descriptor)
    element("type", serializer<DrmData.Type>().descriptor)
  }

  override fun serialize(encoder: Encoder, value: DrmData) {
    encoder.encodeStructure(descriptor) {
      encodeSerializableElement(descriptor, 0, ByteArraySerializer(), value.data)
      encodeSerializableElement(
        descriptor,
        1,
        serializer<DrmData.Type>(),
        value.type
      )
    }
  }

  override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {
    var data: ByteArray? = null
    var type: DrmData.Type? = null

    // A sequential decoder guarantees both elements in descriptor order, so no index loop is
    // needed.
    if (decodeSequentially()) {
      data = decodeSerializableElement(descriptor, 0, ByteArraySerializer())
      type = decodeSerializableElement(descriptor, 1, serializer<DrmData.Type>())
    } else {
      while (true) {
        when (val index = decodeElementIndex(descriptor)) {
          // DECODE_DONE ends the structure, and an index other than 0 or 1 is rejected.
          DECODE_DONE -> break

          // The value read so far is passed to the decoder as the previous value, so a repeated
          // key replaces it.
          0 -> data = decodeSerializableElement(descriptor, 0, ByteArraySerializer(), data)
          1 -> type = decodeSerializableElement(
            descriptor,
            1,
            serializer<DrmData.Type>(),
            type
          )

          else -> throw UnknownFieldException(index)
        }
      }
    }

    // If, for example, only "type" was present, the exception lists just "data", because each name
    // is kept only when its value is still null.
    if (data == null || type == null) {
      throw MissingFieldException(
        listOfNotNull("data".takeIf { data == null }, "type".takeIf { type == null }),
        descriptor.serialName
      )
    }
    DrmData(data, type)
  }
}
