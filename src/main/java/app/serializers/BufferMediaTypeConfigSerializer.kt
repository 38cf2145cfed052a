/*
 * Serializer for BufferMediaTypeConfig, which has a single optional element, forwardDuration, with
 * a default of 50.0. Decoding notes in a bitmask whether the element appeared and substitutes the
 * default when it did not. Encoding leaves the element out when it equals the default, unless the
 * format asks for defaults to be written. Both places that spell out 50.0 must agree, or a round
 * trip could change the value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object BufferMediaTypeConfigSerializer : KSerializer<BufferMediaTypeConfig> {
    override val descriptor: SerialDescriptor = run {
        val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.buffer.BufferMediaTypeConfig", null, 1)
        // Marked optional, so input without this element is still accepted.
        descriptor.addElement("forwardDuration", true)
        descriptor
    }

    override fun deserialize(decoder: Decoder): BufferMediaTypeConfig {
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        var forwardDuration: Double = 0.0
        var bitMask0: Int = 0
        if (dec.decodeSequentially()) {
            forwardDuration = dec.decodeDoubleElement(descriptor, 0)
            bitMask0 = bitMask0 or 0b00000001
        } else {
            var endOfStruct = false
            while (!endOfStruct) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> endOfStruct = true
                    0 -> {
                        forwardDuration = dec.decodeDoubleElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0b00000001
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // forwardDuration falls back to its default when absent
        forwardDuration = if (bitMask0 and 0b00000001 == 0) {
            // For input with no forwardDuration the mask stays 0 and the value becomes 50.0. For
            // forwardDuration 30.0, bit 0 is set and 30.0 is kept.
            50.0
        } else forwardDuration

        return BufferMediaTypeConfig(forwardDuration)
    }

    override fun serialize(encoder: Encoder, value: BufferMediaTypeConfig) {
        val dec: CompositeEncoder = encoder.beginStructure(descriptor)
        // With a format that skips defaults, a value of 50.0 is omitted here and decodes back to
        // 50.0 through the fallback in deserialize.
        if (dec.shouldEncodeElementDefault(descriptor, 0) || value.forwardDuration != 50.0) {
            dec.encodeDoubleElement(descriptor, 0, value.forwardDuration)
        }
        dec.endStructure(descriptor)
    }
}
