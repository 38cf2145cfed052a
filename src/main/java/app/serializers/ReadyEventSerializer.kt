/*
 * Serializes PlayerEvent.Ready, which carries no fields: the descriptor declares zero elements,
 * encoding emits an empty structure, and decoding reads one and returns a new Ready.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ReadyEventSerializer : KSerializer<PlayerEvent.Ready> {
    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Ready",
        null,
        0,
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.Ready {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)

        // In sequential mode there is nothing to read. Otherwise any element index the decoder
        // reports is rejected, because no index is valid for a zero-element descriptor.
        if (!dec.decodeSequentially()) {
            while (true) {
                val index = dec.decodeElementIndex(desc)
                if (index == CompositeDecoder.DECODE_DONE) break
                when (index) {
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(desc)
        // Nothing was decoded, so a fresh instance is built with no arguments.
        return PlayerEvent.Ready()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Ready) {
        val desc = descriptor
        val enc = encoder.beginStructure(desc)
        enc.endStructure(desc)
    }
}
