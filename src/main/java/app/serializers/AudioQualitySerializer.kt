/*
 * Converts an audio quality to and from a six-element structure of id, label, three bitrates and
 * codec. Serialize writes every element, including null label and codec values. Deserialize fills
 * nullable locals, tracks each index it reads in a six-bit mask, and throws unless all six were
 * seen, so nullable fields must still be present in the input. The locals are then unwrapped into
 * the constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element

object AudioQualitySerializer : KSerializer<AudioQuality> {
    /**
     * None of the elements is marked optional, so a decoder may require each one to be present
     * even when its value is null.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.media.audio.quality.AudioQuality") {
        element<String>("id")
        element<String?>("label")
        element<Int>("bitrate")
        element<Int>("averageBitrate")
        element<Int>("peakBitrate")
        element<String?>("codec")
    }

    override fun serialize(encoder: Encoder, value: AudioQuality) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, index = 0, value = value.id)
            // The nullable call writes a null label as an explicit null and does not leave it out,
            // which satisfies the strict mask check during decoding.
            encodeNullableSerializableElement(descriptor, index = 1, serializer = String.serializer(), value = value.label)
            encodeIntElement(descriptor, index = 2, value = value.bitrate)
            encodeIntElement(descriptor, index = 3, value = value.averageBitrate)
            encodeIntElement(descriptor, index = 4, value = value.peakBitrate)
            encodeNullableSerializableElement(descriptor, index = 5, serializer = String.serializer(), value = value.codec)
        }
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): AudioQuality {
        // The Int fields are held as nullable locals so that a field that was never read stays
        // null until the mask check rules this out and `!!` unwraps the value.
        var id: String? = null
        var label: String? = null
        var bitrate: Int? = null
        var averageBitrate: Int? = null
        var peakBitrate: Int? = null
        var codec: String? = null
        // One bit per element index that has been read.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                id = decodeStringElement(descriptor, index = 0)
                label = decodeNullableSerializableElement(descriptor, index = 1, deserializer = String.serializer())
                bitrate = decodeIntElement(descriptor, index = 2)
                averageBitrate = decodeIntElement(descriptor, index = 3)
                peakBitrate = decodeIntElement(descriptor, index = 4)
                codec = decodeNullableSerializableElement(descriptor, index = 5, deserializer = String.serializer())
                // 0x3f sets the six low bits, one for each element index from 0 to 5.
                seen = 0x3f
            } else {
                loop@ while (true) {
                    // The when both ends the labelled loop on DECODE_DONE and sends each index to
                    // its field, and an unexpected index throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            id = decodeStringElement(descriptor, index = 0)
                            seen = seen or 0x01
                        }
                        1 -> {
                            // previousValue hands any earlier label to the decoder when the key
                            // appears twice.
                            label = decodeNullableSerializableElement(descriptor, index = 1, deserializer = String.serializer(), previousValue = label)
                            seen = seen or 0x02
                        }
                        2 -> {
                            bitrate = decodeIntElement(descriptor, index = 2)
                            seen = seen or 0x04
                        }
                        3 -> {
                            averageBitrate = decodeIntElement(descriptor, index = 3)
                            seen = seen or 0x08
                        }
                        4 -> {
                            peakBitrate = decodeIntElement(descriptor, index = 4)
                            seen = seen or 0x10
                        }
                        5 -> {
                            codec = decodeNullableSerializableElement(descriptor, index = 5, deserializer = String.serializer(), previousValue = codec)
                            seen = seen or 0x20
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Every index is required. For example, input that leaves out "codec" gives seen = 0x1f,
        // and 0x1f and 0x3f is not 0x3f, so the helper throws for index 5.
        if ((seen and 0x3f) != 0x3f) {
            throwMissingFieldException(seen, 0x3f, descriptor)
        }

        // The `!!` calls cannot fail here, because the mask check has already confirmed that every
        // element was read.
        return AudioQuality(
            id = id!!,
            label = label,
            bitrate = bitrate!!,
            averageBitrate = averageBitrate!!,
            peakBitrate = peakBitrate!!,
            codec = codec,
        )
    }
}
