/*
 * Writes an ID3 TextInformationFrame by copying its description, value, id and type into a
 * TextInformationFrameSurrogate and encoding that with the surrogate's generated serializer, whose
 * descriptor this object reuses.
 */
package app.serializers

import com.bitmovin.player.api.metadata.id3.TextInformationFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TextInformationFrameSerializer : KSerializer<TextInformationFrame> {
  override val descriptor: SerialDescriptor =
    TextInformationFrameSurrogate.serializer().descriptor

  override fun serialize(
    encoder: Encoder,
    value: TextInformationFrame
  ) {
    // Fields are copied one to one, so a frame field reaches the output only if the surrogate also
    // declares it.
    val surrogate = TextInformationFrameSurrogate(
      description = value.description,
      value = value.value,
      id = value.id,
      type = value.type
    )
    encoder.encodeSerializableValue(serializer = TextInformationFrameSurrogate.serializer(), value = surrogate)
  }

  /**
   * Decoding always throws, so this serializer supports output only.
   */
  override fun deserialize(decoder: Decoder): Nothing {
    throw NotImplementedError("Deserializing of TextInformationFrame not implemented")
  }
}
