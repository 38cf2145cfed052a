/*
 * Converts the player's cast-available event, which carries no data, to and from an empty
 * structure. Decoding only drains the structure and returns a new event instance. Encoding opens
 * and closes a structure with nothing inside.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object CastAvailableSerializer : KSerializer<PlayerEvent.CastAvailable> {
    /**
     * An element count of 0 means the descriptor lists no fields, so any element index the decoder
     * reports is unknown.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastAvailable", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.CastAvailable {
        val composite = decoder.beginStructure(descriptor)

        if (!composite.decodeSequentially()) {
            loop@
            while (true) {
                when (val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }

        composite.endStructure(descriptor)

        // A fresh instance is returned on each call, and nothing from the input is kept.
        return PlayerEvent.CastAvailable()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastAvailable) {
        val composite = encoder.beginStructure(descriptor)

        composite.endStructure(descriptor)
    }
}
