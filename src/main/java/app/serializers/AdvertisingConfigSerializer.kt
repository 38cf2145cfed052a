/*
 * Encodes an AdvertisingConfig through AdvertisingConfigSurrogate, using the surrogate's
 * descriptor so the written shape matches it. Deserializing always throws NotImplementedError.
 */
package app.serializers

import com.bitmovin.player.api.advertising.AdvertisingConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AdvertisingConfigSerializer : KSerializer<AdvertisingConfig>
{
    override val descriptor: SerialDescriptor = AdvertisingConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing =
        throw NotImplementedError("Deserializing AdvertisingConfig not implemented")

    override fun serialize(encoder: Encoder, value: AdvertisingConfig) {
        encoder.encodeSerializableValue(
            AdvertisingConfigSurrogate.serializer(),
            AdvertisingConfigSurrogate(
                schedule = value.schedule.let { ScheduleSurrogate(value.schedule) },
                imaUiElements = value.imaUiElements
            )
        )
    }
}
