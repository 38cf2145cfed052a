/*
 * Converts PlayerEvent.StallStarted, an event without fields, to and from an empty structure.
 * Encoding writes only the structure's start and end. Decoding fails on any element and otherwise
 * returns a fresh StallStarted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object StallStartedSerializer : KSerializer<PlayerEvent.StallStarted> {

    /**
     * The descriptor declares zero elements, so no field name or index is valid in the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.StallStarted",
        null,
        0
    )


    override fun deserialize(decoder: Decoder): PlayerEvent.StallStarted {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var running = 0
        // The loop runs only for non-sequential decoders. It stops at -1, and any element present
        // throws UnknownFieldException.
        if (!compositeDecoder.decodeSequentially()) {
            running = 1
            while (running != 0) {
                val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                if (decodeElementIndex == -1) {
                    running = 0
                } else {
                    throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return PlayerEvent.StallStarted()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.StallStarted) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
