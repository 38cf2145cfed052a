/*
 * Serializer that encodes VideoQuality as a nine-element structure: id, label, three bitrates,
 * codec, frame rate, width and height. The descriptor assigns the element indices, and deserialize
 * and serialize both use them. Adding or reordering a field therefore means updating the
 * descriptor, both decode branches, the mask constants and serialize together. Decoding sets one
 * mask bit for each element it sees. It fails if any of the nine is absent, including the nullable
 * label and codec, which must appear even when their value is null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object VideoQualitySerializer : KSerializer<VideoQuality> {
    override val descriptor: SerialDescriptor = run {
        // The 9 is the element count and must equal the number of addElement calls below.
        val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.media.video.quality.VideoQuality", null, 9)
        // No element is optional, not even the nullable label or codec, so every key must be
        // present in the input.
        descriptor.addElement("id", false)
        descriptor.addElement("label", false)
        descriptor.addElement("bitrate", false)
        descriptor.addElement("averageBitrate", false)
        descriptor.addElement("peakBitrate", false)
        descriptor.addElement("codec", false)
        descriptor.addElement("frameRate", false)
        descriptor.addElement("width", false)
        descriptor.addElement("height", false)
        descriptor
    }

    override fun deserialize(decoder: Decoder): VideoQuality {
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        var id: String? = null
        var label: String? = null
        // The zero values here are only placeholders. The required-field check guarantees they are
        // overwritten before anything is returned.
        var bitrate: Int = 0
        var averageBitrate: Int = 0
        var peakBitrate: Int = 0
        var codec: String? = null
        var frameRate: Float = 0.0F
        var width: Int = 0
        var height: Int = 0
        // Bit n marks element n as decoded. Nine elements need bits 0 through 8, so height uses
        // 0b100000000 (256), and the full mask is 0b111111111 (511).
        var bitMask0: Int = 0
        // Formats that promise descriptor order read all nine elements in sequence. The loop below
        // handles any order.
        if (dec.decodeSequentially()) {
            id = dec.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0b00000001
            // An explicit null is accepted here: label stays null but its bit is still set.
            label = dec.decodeNullableSerializableElement(descriptor, 1, StringSerializer, label)
            bitMask0 = bitMask0 or 0b00000010
            bitrate = dec.decodeIntElement(descriptor, 2)
            bitMask0 = bitMask0 or 0b00000100
            averageBitrate = dec.decodeIntElement(descriptor, 3)
            bitMask0 = bitMask0 or 0b00001000
            peakBitrate = dec.decodeIntElement(descriptor, 4)
            bitMask0 = bitMask0 or 0b00010000
            codec = dec.decodeNullableSerializableElement(descriptor, 5, StringSerializer, codec)
            bitMask0 = bitMask0 or 0b00100000
            frameRate = dec.decodeFloatElement(descriptor, 6)
            bitMask0 = bitMask0 or 0b01000000
            width = dec.decodeIntElement(descriptor, 7)
            bitMask0 = bitMask0 or 0b10000000
            height = dec.decodeIntElement(descriptor, 8)
            bitMask0 = bitMask0 or 0b100000000
        } else {
            var endOfStruct = false
            while (!endOfStruct) {
                // Elements may arrive in any order, and a repeated index overwrites the earlier
                // value. Any index outside 0 to 8 throws UnknownFieldException.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> endOfStruct = true
                    0 -> {
                        id = dec.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0b00000001
                    }
                    1 -> {
                        label = dec.decodeNullableSerializableElement(descriptor, 1, StringSerializer, label)
                        bitMask0 = bitMask0 or 0b00000010
                    }
                    2 -> {
                        bitrate = dec.decodeIntElement(descriptor, 2)
                        bitMask0 = bitMask0 or 0b00000100
                    }
                    3 -> {
                        averageBitrate = dec.decodeIntElement(descriptor, 3)
                        bitMask0 = bitMask0 or 0b00001000
                    }
                    4 -> {
                        peakBitrate = dec.decodeIntElement(descriptor, 4)
                        bitMask0 = bitMask0 or 0b00010000
                    }
                    5 -> {
                        codec = dec.decodeNullableSerializableElement(descriptor, 5, StringSerializer, codec)
                        bitMask0 = bitMask0 or 0b00100000
                    }
                    6 -> {
                        frameRate = dec.decodeFloatElement(descriptor, 6)
                        bitMask0 = bitMask0 or 0b01000000
                    }
                    7 -> {
                        width = dec.decodeIntElement(descriptor, 7)
                        bitMask0 = bitMask0 or 0b10000000
                    }
                    8 -> {
                        height = dec.decodeIntElement(descriptor, 8)
                        bitMask0 = bitMask0 or 0b100000000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // every field is required
        if (bitMask0 and 0b111111111 != 0b111111111) {
            // Example: if height is absent the mask is 0b011111111 (255), not 511, so decoding
            // fails and reports the missing element.
            throwMissingFieldException(bitMask0, 0b111111111, descriptor)
        }

        // Only id needs an assertion; label and codec are passed through as nullable values.
        return VideoQuality(id!!, label, bitrate, averageBitrate, peakBitrate, codec, frameRate, width, height)
    }

    override fun serialize(encoder: Encoder, value: VideoQuality) {
        val dec: CompositeEncoder = encoder.beginStructure(descriptor)
        dec.encodeStringElement(descriptor, 0, value.id)
        // label and codec are written even when null, which keeps them present for the
        // required-field check when the output is decoded again.
        dec.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.label)
        dec.encodeIntElement(descriptor, 2, value.bitrate)
        dec.encodeIntElement(descriptor, 3, value.averageBitrate)
        dec.encodeIntElement(descriptor, 4, value.peakBitrate)
        dec.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.codec)
        dec.encodeFloatElement(descriptor, 6, value.frameRate)
        dec.encodeIntElement(descriptor, 7, value.width)
        dec.encodeIntElement(descriptor, 8, value.height)
        dec.endStructure(descriptor)
    }
}
