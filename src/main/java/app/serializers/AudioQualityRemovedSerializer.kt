/*
 * Converts the audio-quality-removed source event to and from a structure with one required
 * element, audioQuality, whose serializer is looked up by AudioQuality's class in the format's
 * serializers module. Decoding accepts the element in fixed order or by index and records the read
 * in a bit mask. It throws a missing-field error if audioQuality never appeared, and encoding
 * writes the single element between beginStructure and endStructure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object AudioQualityRemovedSerializer : KSerializer<SourceEvent.AudioQualityRemoved> {
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioQualityRemoved", null, 1).apply {
        addElement("audioQuality", false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioQualityRemoved) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualityRemoved {
        var bitMask0 = 0
        val desc = descriptor
        val inp = decoder.beginStructure(desc)
        var audioQuality: AudioQuality? = null
        if (inp.decodeSequentially()) {
            // The contextual serializer is given only the class and no fallback, so the format's
            // module must supply a serializer for AudioQuality or this call fails.
            audioQuality = inp.decodeSerializableElement(desc, 0, ContextualSerializer(AudioQuality::class), audioQuality)
            bitMask0 = bitMask0 or 1// mark read of 0
        } else {
            // The loop exits on DECODE_DONE, and any index other than 0 throws
            // UnknownFieldException.
            while (true) {
                when (val i = inp.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        audioQuality = inp.decodeSerializableElement(desc, 0, ContextualSerializer(AudioQuality::class), audioQuality)
                        bitMask0 = bitMask0 or 1// mark read of 0
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        inp.endStructure(desc)
        // If the element was absent the mask stays 0, so 1 and 0 = 0 differs from 1 and the
        // missing-field error is raised before the non-null assertion below.
        if (1 != (1 and bitMask0)) throwMissingFieldException(bitMask0, 1, desc)
        return SourceEvent.AudioQualityRemoved(audioQuality!!)
    }

    internal fun encodeValue(encoder: Encoder, value: SourceEvent.AudioQualityRemoved) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        output.encodeSerializableElement(desc, 0, ContextualSerializer(AudioQuality::class), value.audioQuality)
        output.endStructure(desc)
    }
}
