/*
 * Converts a StallEnded event to and from an empty structure with no fields. Encoding opens and
 * closes a structure and writes nothing from the value. Decoding accepts only a structure in which
 * the decoder reports no elements, then returns a new StallEnded.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent.StallEnded
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object StallEndedSerializer : KSerializer<StallEnded> {
    /**
     * The descriptor declares zero elements, so the decoder has no valid element index to report.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.StallEnded", null, 0)

    override fun serialize(encoder: Encoder, value: StallEnded) {
        encodeValue(encoder, value)
    }

        override fun deserialize(decoder: Decoder): StallEnded {
        val input = decoder.beginStructure(descriptor)
        // In sequential mode there is nothing to read. Otherwise the loop runs until DECODE_DONE,
        // and any other index raises UnknownFieldException.
        if (!input.decodeSequentially()) {
            var local0: Boolean = true
            var local1: Int = 0
            loop@while (local0) {
                local1 = input.decodeElementIndex(descriptor)
                when (local1) {
                    CompositeDecoder.DECODE_DONE -> {
                        local0 = false
                    }
                    else -> throw UnknownFieldException(local1)
                }
            }
        }
        input.endStructure(descriptor)
        // No data is carried over, so each decode returns a newly constructed StallEnded.
        return StallEnded()
    }

        fun encodeValue(encoder: Encoder, value: StallEnded) {
        val output: CompositeEncoder = encoder.beginStructure(this.descriptor)
        // The value argument is not read, because the structure has no elements to write.
        output.endStructure(this.descriptor)
    }
}
