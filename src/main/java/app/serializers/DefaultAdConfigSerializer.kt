/*
 * Writes a DefaultAdConfig by copying only its replaceContentDuration into a
 * DefaultAdConfigSurrogate and encoding that with the surrogate's generated serializer, whose
 * descriptor this object reuses so schema and output match.
 */
package app.serializers

import ads.model.DefaultAdConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultAdConfigSerializer : KSerializer<DefaultAdConfig> {
  override val descriptor: SerialDescriptor =
    DefaultAdConfigSurrogate.serializer().descriptor

  override fun serialize(
    encoder: Encoder,
    value: DefaultAdConfig
  ) {
    encoder.encodeSerializableValue(
      serializer = DefaultAdConfigSurrogate.serializer(),
      value = DefaultAdConfigSurrogate(replaceContentDuration = value.replaceContentDuration)
    )
  }

  override fun deserialize(decoder: Decoder): DefaultAdConfig {
    // Decoding always throws, so this serializer supports output only.
    throw NotImplementedError("Deserializing DefaultAdConfig is not implemented")
  }
}
