/*
 * Serializes the player library's EventMessage by copying its six properties into an
 * EventMessageSurrogate, then writing that with the surrogate's own generated serializer.
 */
package app.serializers

import com.bitmovin.player.api.metadata.emsg.EventMessage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object EventMessageSerializer : KSerializer<EventMessage> {
    override fun serialize(encoder: Encoder, value: EventMessage) {
        encode(encoder, value)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing EventMessage not implemented")
    }

    /**
     * Reusing the surrogate's descriptor makes the declared schema match exactly what encode
     * writes.
     */
    override val descriptor: SerialDescriptor = EventMessageSurrogate.serializer().descriptor
    
    fun encode(encoder: Encoder, value: EventMessage) {
        val surrogate = EventMessageSurrogate(
            schemeIdUri = value.schemeIdUri,
            value = value.value,
            durationMs = value.durationMs,
            id = value.id,
            messageData = value.messageData,
            type = value.type
        )
        // Any change to the surrogate's fields changes both the written output and this
        // serializer's descriptor.
        encoder.encodeSerializableValue(EventMessageSurrogate.serializer(), surrogate)
    }
}
