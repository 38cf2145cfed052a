/*
 * Writes a PlayerErrorCode as its bare integer value under a primitive INT descriptor named
 * PlayerErrorCode; reading one back always throws.
 */
package app.serializers

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PlayerErrorCodeSerializer : KSerializer<PlayerErrorCode> {
  /**
   * The INT kind must match serialize, which emits one encodeInt, so formats write a plain number
   * rather than an object.
   */
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor(
      serialName = "PlayerErrorCode",
      kind = PrimitiveKind.INT
    )

  override fun serialize(
    encoder: Encoder,
    value: PlayerErrorCode
  ) = encoder.encodeInt(value = value.value)

  /**
   * The Nothing return type states that this call never completes normally.
   */
  override fun deserialize(decoder: Decoder): Nothing {
    throw NotImplementedError("Deserialization of PlayerErrorCode not implemented")
  }
}
