/*
 * Encodes a PlayerSource2 by copying its id and config into a SourceSurrogate and delegating to
 * that surrogate's generated serializer. The descriptor comes from the same serializer, so the
 * declared schema matches what gets written.
 */
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.playback4.PlayerSource2

internal object DefaultSourceSerializer : KSerializer<PlayerSource2> {
    override val descriptor = SourceSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: PlayerSource2) {
        val source = SourceSurrogate(value.id, value.config)
        encoder.encodeSerializableValue(SourceSurrogate.serializer(), source)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultSource not implemented")
    }
}
