/*
 * Writes a player warning code as its integer value under a primitive INT descriptor; reading one
 * back is not supported.
 */
package app.serializers

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PlayerWarningCodeSerializer : KSerializer<PlayerWarningCode> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("PlayerWarningCode", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: PlayerWarningCode) = encoder.encodeInt(value.value)

    /**
     * Declared as Nothing: every decode call throws NotImplementedError, so this serializer can
     * only be used for writing.
     */
    override fun deserialize(decoder: Decoder): Nothing =
        throw NotImplementedError("Deserialization of PlayerWarningCode not implemented")
}
