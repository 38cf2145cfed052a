/*
 * Encodes a ScteMessage by copying its key, value and type into a ScteMessageSurrogate and writing
 * that with the surrogate's serializer, whose descriptor this object also reports. Decoding is not
 * supported.
 */
package app.serializers

import com.bitmovin.player.api.metadata.scte.ScteMessage

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object ScteMessageSerializer : KSerializer<ScteMessage> {
    override val descriptor: SerialDescriptor = ScteMessageSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ScteMessage) {
        val surrogate = ScteMessageSurrogate(value.key, value.value, value.type)
        encoder.encodeSerializableValue(ScteMessageSurrogate.serializer(), surrogate)
    }

    /**
     * Declared as returning Nothing because every call throws NotImplementedError, so any attempt
     * to read a ScteMessage fails here.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ScteMessageSurrogate not implemented")
    }
}
