/*
 * Encodes and decodes an audio-quality-added event as a one-field structure. Its audioQuality
 * element is resolved through a contextual serializer, so the format in use needs an AudioQuality
 * serializer registered in its serializers module. Decoding reads that element in sequential or
 * indexed mode and records its arrival in a bitmask. It builds the event only when that bit is
 * set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AudioQualityAddedSerializer : KSerializer<SourceEvent.AudioQualityAdded> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioQualityAdded") {
        // No fallback serializer or type arguments are supplied, so a format with no contextual
        // entry for AudioQuality fails on this element.
        element("audioQuality", ContextualSerializer(AudioQuality::class, null, emptyArray()).descriptor)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioQualityAdded) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), value.audioQuality)
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualityAdded {
        var audioQuality: AudioQuality? = null
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // In sequential mode the single element is always read, so the bit is set without
                // a check.
                audioQuality = decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), null)
                seen = 1
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            audioQuality = decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), audioQuality)
                            seen = seen or 1
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Passing this check means audioQuality was assigned from a non-nullable element, which is
        // what lets the non-null assertion below hold.
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        return SourceEvent.AudioQualityAdded(
            audioQuality = audioQuality!!
        )
    }
}
