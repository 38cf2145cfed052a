/*
 * Converts the player's audio-quality change event to and from a structure that holds the old and
 * new quality lists as elements 0 and 1. Each list is written with a list serializer whose items
 * are resolved from the serializers module, so an AudioQuality serializer must be registered
 * there. Unlike the nullable tracks in the audio-switch event, both lists are decoded as non-null
 * values. A bit mask tracks which of them arrived before the event is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object AudioQualitiesChangedSerializer : KSerializer<SourceEvent.AudioQualitiesChanged> {
    /**
     * Builds the list serializer once and reuses it for both elements, in both directions.
     */
    private val audioQualityListSerializer: KSerializer<List<AudioQuality>> = ListSerializer(ContextualSerializer(AudioQuality::class, null, emptyArray()))

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioQualitiesChanged", null, 2).apply {
        addElement("oldAudioQualities", false)
        addElement("newAudioQualities", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualitiesChanged {
        val composite = decoder.beginStructure(descriptor)

        var oldAudioQualities: List<AudioQuality>? = null
        var newAudioQualities: List<AudioQuality>? = null
        var bitMask: Int = 0
        // Sequential decoders supply both lists in order, so the mask is set to 3 (the bits for
        // index 0 and index 1) without checking each one.
        if (composite.decodeSequentially()) {
            oldAudioQualities = composite.decodeSerializableElement(descriptor, 0, audioQualityListSerializer, null)
            newAudioQualities = composite.decodeSerializableElement(descriptor, 1, audioQualityListSerializer, null)
            bitMask = 3
        } else {
            loop@
            while (true) {
                when (val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // The list decoded so far is passed as previousValue. The library hands it
                        // to the list serializer if this element appears again.
                        oldAudioQualities = composite.decodeSerializableElement(descriptor, 0, audioQualityListSerializer, oldAudioQualities)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        newAudioQualities = composite.decodeSerializableElement(descriptor, 1, audioQualityListSerializer, newAudioQualities)
                        bitMask = bitMask or 2
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }

        composite.endStructure(descriptor)

        // both elements are required
        if (3 != (bitMask and 3)) throwMissingFieldException(bitMask, 3, descriptor)

        // Once the mask equals 3, both variables have been assigned by non-nullable element
        // decoding, so these !! assertions do not throw.
        return SourceEvent.AudioQualitiesChanged(oldAudioQualities = oldAudioQualities!!, newAudioQualities = newAudioQualities!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioQualitiesChanged) {
        val composite = encoder.beginStructure(descriptor)

        composite.encodeSerializableElement(descriptor, 0, audioQualityListSerializer, value.oldAudioQualities)
        composite.encodeSerializableElement(descriptor, 1, audioQualityListSerializer, value.newAudioQualities)

        composite.endStructure(descriptor)
    }
}
