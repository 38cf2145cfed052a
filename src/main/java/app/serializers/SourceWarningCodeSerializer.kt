/*
 * Writes a SourceWarningCode as its bare integer value under a primitive INT descriptor named
 * SourceWarningCode; reading one back always throws.
 */
package app.serializers

import com.bitmovin.player.api.deficiency.SourceWarningCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SourceWarningCodeSerializer : KSerializer<SourceWarningCode> {
  /**
   * The INT kind must match serialize, which emits a single encodeInt, so the output is a plain
   * number such as a JSON integer, not an object.
   */
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor(
      serialName = "SourceWarningCode",
      kind = PrimitiveKind.INT
    )

  override fun serialize(
    encoder: Encoder,
    value: SourceWarningCode
  ) = encoder.encodeInt(value = value.value)

  /**
   * The Nothing return type states that this call never returns normally.
   */
  override fun deserialize(decoder: Decoder): Nothing {
    throw NotImplementedError("Deserialization of SourceWarningCode not implemented")
  }
}
