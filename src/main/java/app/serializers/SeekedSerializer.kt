/*
 * Converts PlayerEvent.Seeked, which carries no fields, to and from an empty structure. serialize
 * opens and closes the structure with nothing in between. deserialize accepts only a structure
 * that ends at once and always returns a new Seeked.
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
object SeekedSerializer : KSerializer<PlayerEvent.Seeked> {

    /**
     * With an element count of 0, every element index the decoder reports is unknown.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Seeked",
        null,
        0
    )


    override fun deserialize(decoder: Decoder): PlayerEvent.Seeked {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var running = 0
        // A sequential decoder has nothing to read. Otherwise the loop runs until -1, and any
        // other index throws UnknownFieldException.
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
        return PlayerEvent.Seeked()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Seeked) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
