/*
 * Writes the time-shifted event as an empty structure and accepts only an empty structure when
 * reading, so each decode yields a new event with no state.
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

object TimeShiftedSerializer : KSerializer<PlayerEvent.TimeShifted> {
    /**
     * Zero elements, so the serial name is the only information this descriptor carries.
     */
    override val descriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.TimeShifted", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.TimeShifted) {
        // Beginning and ending the structure with no elements still makes formats such as JSON
        // write an empty object.
        val output = encoder.beginStructure(descriptor)

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.TimeShifted {
        val input = decoder.beginStructure(descriptor)
        // A sequential format supplies nothing. Any other format is asked once, because its first
        // index must already be DECODE_DONE.
        if (!input.decodeSequentially()) {
            // The event has no elements, so any index other than DECODE_DONE is unknown
            val index = input.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)

        return PlayerEvent.TimeShifted()
    }

}
