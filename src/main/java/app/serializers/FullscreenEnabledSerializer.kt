/*
 * Converts the fullscreen-enabled player event, which carries no data, to and from an empty
 * structure. Decoding accepts only an empty structure: in non-sequential mode the first index
 * requested must be DECODE_DONE, otherwise UnknownFieldException is thrown. Each decode returns a
 * new event instance.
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

internal object FullscreenEnabledSerializer : KSerializer<PlayerEvent.FullscreenEnabled> {
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.FullscreenEnabled", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.FullscreenEnabled) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenEnabled {
        val desc = descriptor
        val inp = decoder.beginStructure(desc)
        if (!inp.decodeSequentially()) {
            val i = inp.decodeElementIndex(desc)
            if (i != CompositeDecoder.DECODE_DONE) throw UnknownFieldException(i)
        }
        inp.endStructure(desc)
        return PlayerEvent.FullscreenEnabled()
    }

    internal fun encodeValue(encoder: Encoder, value: PlayerEvent.FullscreenEnabled) {
        val desc = descriptor
        // The structure is opened and closed with nothing in between, so a format such as JSON
        // writes an empty object.
        val output = encoder.beginStructure(desc)
        output.endStructure(desc)
    }
}
