/*
 * Writes the VR viewing-direction-change event as an empty structure and rebuilds it only from an
 * empty one. No field of the event is carried in either direction, so decoding simply constructs a
 * new instance.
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

object VrViewingDirectionChangeSerializer : KSerializer<PlayerEvent.VrViewingDirectionChange> {
    /**
     * With zero elements, the descriptor carries only the serial name.
     */
    override val descriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChange", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.VrViewingDirectionChange) {
        // The empty begin and end pair still makes formats such as JSON write an empty object
        // instead of nothing.
        val output = encoder.beginStructure(descriptor)

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VrViewingDirectionChange {
        val input = decoder.beginStructure(descriptor)
        // A sequential format has nothing to supply. Other formats are asked for one index, which
        // must already be DECODE_DONE.
        if (!input.decodeSequentially()) {
            // The event has no elements, so any index other than DECODE_DONE is unknown
            val index = input.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)

        return PlayerEvent.VrViewingDirectionChange()
    }

}
