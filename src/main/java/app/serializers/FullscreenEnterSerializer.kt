/*
 * Converts PlayerEvent.FullscreenEnter, which carries no data, to and from an empty structure
 * described by a zero-element descriptor. serialize still opens and closes the structure, so the
 * format emits one, such as an empty object in JSON. deserialize consumes that structure and
 * returns a new event.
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

object FullscreenEnterSerializer : KSerializer<PlayerEvent.FullscreenEnter> {
    override fun serialize(encoder: Encoder, value: PlayerEvent.FullscreenEnter) {
        val composite = encoder.beginStructure(descriptor)

        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenEnter {
        val input = decoder.beginStructure(descriptor)

        // Without elements, sequential decoding has nothing to read
        if (!input.decodeSequentially()) {
            // With zero elements, the only accepted index is DECODE_DONE; any element found in the
            // input throws UnknownFieldException.
            loop@ while (true) {
                val index = input.decodeElementIndex(descriptor)
                when(index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)

        // Nothing is read from the input, so every decoded event is a fresh instance.
        return PlayerEvent.FullscreenEnter()
    }

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.FullscreenEnter", null, 0)
}
