/*
 * Writes the cast-playback-finished event as an empty structure and reads it back only from an
 * empty one, returning a new event because no state is carried.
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

object CastPlaybackFinishedSerializer : KSerializer<PlayerEvent.CastPlaybackFinished> {
    /**
     * With zero elements, the serial name is all this descriptor carries.
     */
    override val descriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.CastPlaybackFinished", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastPlaybackFinished) {
        // Opening and closing the structure with nothing in between still makes formats such as
        // JSON write an empty object instead of nothing.
        val output = encoder.beginStructure(descriptor)

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastPlaybackFinished {
        val input = decoder.beginStructure(descriptor)
        // A sequential format has nothing to supply. Otherwise, a single index query is enough,
        // because the first index must already be DECODE_DONE.
        if (!input.decodeSequentially()) {
            // The event has no elements, so any index other than DECODE_DONE is unknown
            val index = input.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)

        return PlayerEvent.CastPlaybackFinished()
    }

}
