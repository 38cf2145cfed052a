/*
 * Maps ViewingDirection to and from ViewingDirectionSurrogate, reusing the surrogate's descriptor.
 * It copies pitch, roll and yaw in both directions.
 */
package app.serializers

import com.bitmovin.player.api.vr.orientation.ViewingDirection
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ViewingDirectionSerializer : KSerializer<ViewingDirection> {
    override val descriptor: SerialDescriptor = ViewingDirectionSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ViewingDirection) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): ViewingDirection {
        val surrogate = decoder.decodeSerializableValue(ViewingDirectionSurrogate.serializer())
        return ViewingDirection(
            pitch = surrogate.pitch,
            roll = surrogate.roll,
            yaw = surrogate.yaw
        )
    }

    private fun encodeValue(encoder: Encoder, value: ViewingDirection) {
        // These arguments are positional, so their order has to match the surrogate constructor's
        // parameter order of pitch, roll and yaw.
        val surrogate = ViewingDirectionSurrogate(value.pitch, value.roll, value.yaw)
        encoder.encodeSerializableValue(ViewingDirectionSurrogate.serializer(), surrogate)
    }
}
