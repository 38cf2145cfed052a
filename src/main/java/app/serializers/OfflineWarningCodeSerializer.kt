/*
 * Writes an offline warning code as nothing but its integer value, matching the primitive INT
 * descriptor named OfflineWarningCode; reading a code back always throws.
 */
package app.serializers

import com.bitmovin.player.api.deficiency.OfflineWarningCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object OfflineWarningCodeSerializer: KSerializer<OfflineWarningCode> {
  override val descriptor = PrimitiveSerialDescriptor("OfflineWarningCode", PrimitiveKind.INT)

  override fun deserialize(decoder: Decoder): Nothing {
    throw NotImplementedError("Deserialization of OfflineWarningCode not implemented")
  }

  override fun serialize(encoder: Encoder, value: OfflineWarningCode) {
    // No name or structure is written around the number.
    encoder.encodeInt(value.value)
  }
}
