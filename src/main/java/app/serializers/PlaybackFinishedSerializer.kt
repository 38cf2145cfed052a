// The plugin-style helpers below are published but internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Hand-written serializer for the field-less playback-finished event, laid out the way the
 * serialization plugin would generate it. Encoding writes an empty structure. Decoding opens the
 * structure, and unless the decoder reads sequentially, it accepts only the end marker. It then
 * builds a new event. The descriptor declares zero elements, so both directions agree that the
 * event is an empty object.
 */
object PlaybackFinishedSerializer : kotlinx.serialization.KSerializer<com.bitmovin.player.api.event.PlayerEvent.PlaybackFinished> {
    /**
     * The serial name is the event's fully qualified class name with no elements; decoders check
     * input against this shape.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.PlaybackFinished", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.PlaybackFinished) {
        // Nothing from value is read, since the event carries no data; only the open and close
        // markers are written.
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.PlaybackFinished {
        val input = decoder.beginStructure(descriptor)
        // A sequential decoder has nothing to read for zero elements, so it skips straight to
        // endStructure.
        if (!input.decodeSequentially()) {
            // The event has no fields, so anything but the end marker is unknown.
            val index = input.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // A fresh instance is returned each time, because the input carries no data to copy into
        // it.
        return PlayerEvent.PlaybackFinished()
    }
}
