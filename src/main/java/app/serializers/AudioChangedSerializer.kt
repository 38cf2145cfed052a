/*
 * Converts the player's audio-switch event to and from a two-element structure, storing the old
 * and new tracks under the names sourceAudio and targetAudio. The descriptor fixes element order
 * and names, and both deserialize and serialize work through it between beginStructure and
 * endStructure. Track values go through a serializer resolved from the active serializers module,
 * so an AudioTrack serializer must be registered there. During decoding, a bit mask records which
 * elements arrived, so a missing element raises an error instead of quietly becoming null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object AudioChangedSerializer : KSerializer<SourceEvent.AudioChanged> {
    /**
     * Looks up the AudioTrack serializer in the encoder's or decoder's serializers module each
     * time it is used. No fallback is given, so encoding or decoding throws if no AudioTrack
     * serializer is registered.
     */
    private val audioTrackSerializer: KSerializer<AudioTrack> = ContextualSerializer(AudioTrack::class, null, emptyArray())

    /**
     * Declares two non-optional elements at indices 0 and 1. The bit mask and the element calls
     * below use these same indices.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioChanged", null, 2).apply {
        addElement("sourceAudio", false)
        addElement("targetAudio", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioChanged {
        val composite = decoder.beginStructure(descriptor)

        var sourceAudio: AudioTrack? = null
        var targetAudio: AudioTrack? = null
        var bitMask: Int = 0
        // Some decoders promise every element in descriptor order, so they are read straight
        // through and both bits are set at once (3 = 0b11).
        if (composite.decodeSequentially()) {
            sourceAudio = composite.decodeNullableSerializableElement(descriptor, 0, audioTrackSerializer, null)
            targetAudio = composite.decodeNullableSerializableElement(descriptor, 1, audioTrackSerializer, null)
            bitMask = 3
        } else {
            loop@
            while (true) {
                when (val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        sourceAudio = composite.decodeNullableSerializableElement(descriptor, 0, audioTrackSerializer, sourceAudio)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        targetAudio = composite.decodeNullableSerializableElement(descriptor, 1, audioTrackSerializer, targetAudio)
                        bitMask = bitMask or 2
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }

        composite.endStructure(descriptor)

        // both elements are required, though their values may be null
        if (3 != (bitMask and 3)) throwMissingFieldException(bitMask, 3, descriptor)

        return SourceEvent.AudioChanged(oldAudioTrack = sourceAudio, newAudioTrack = targetAudio)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioChanged) {
        val composite = encoder.beginStructure(descriptor)

        composite.encodeNullableSerializableElement(descriptor, 0, audioTrackSerializer, value.oldAudioTrack)
        composite.encodeNullableSerializableElement(descriptor, 1, audioTrackSerializer, value.newAudioTrack)

        composite.endStructure(descriptor)
    }
}
