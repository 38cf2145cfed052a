/*
 * Converts SourceEvent.AudioTrackChanged to and from a two-element structure whose elements, named
 * sourceAudio and targetAudio, hold the old and new AudioTrack. The file-level suppression lets it
 * use the library-internal descriptor class and missing-field helper. Both tracks go through a
 * contextual serializer, so the AudioTrack serializer is looked up in the format's serializers
 * module at runtime. deserialize reads the tracks either in order or by index and records each one
 * in a bitmask. It rejects input missing either element before building the event.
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

object AudioTrackChangedSerializer : KSerializer<SourceEvent.AudioTrackChanged> {
    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackChanged) {
        val composite = encoder.beginStructure(descriptor)
        // Index 0 is sourceAudio and carries oldAudioTrack; a null track is still written as an
        // explicit null element.
        composite.encodeNullableSerializableElement(
            descriptor,
            0,
            ContextualSerializer(AudioTrack::class, null, arrayOf()),
            value.oldAudioTrack
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            1,
            ContextualSerializer(AudioTrack::class, null, arrayOf()),
            value.newAudioTrack
        )
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackChanged {
        val input = decoder.beginStructure(descriptor)
        // Bit 0 marks sourceAudio as read and bit 1 marks targetAudio, so 0b11 means both arrived.
        var bits0 = 0
        var local0: AudioTrack? = null
        var local1: AudioTrack? = null
        // Formats that decode sequentially deliver every element in descriptor order, so both are
        // read directly and both bits are set together.
        if (input.decodeSequentially()) {
            // Elements arrive in declaration order, no index lookup needed
            local0 = input.decodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioTrack::class, null, arrayOf()),
                null
            )
            local1 = input.decodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(AudioTrack::class, null, arrayOf()),
                null
            )
            bits0 = 0b11
        } else {
            // Otherwise the format names each element in turn; a repeated index overwrites the
            // earlier value, and an index outside 0..1 throws.
            loop@ while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        local0 = input.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AudioTrack::class, null, arrayOf()),
                            local0
                        ) as AudioTrack?
                        bits0 = bits0 or 0b1
                    }
                    1 -> {
                        local1 = input.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(AudioTrack::class, null, arrayOf()),
                            local1
                        ) as AudioTrack?
                        bits0 = bits0 or 0b10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Both elements are declared non-optional, so even a null track must be present. Example:
        // input with only sourceAudio leaves bits0 = 0b01, and the helper reports targetAudio as
        // missing.
        if (bits0 != 0b11) {
            throwMissingFieldException(bits0, 0b11, descriptor)
        }
        return SourceEvent.AudioTrackChanged(local0, local1)
    }

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackChanged", null, 2).apply {
            addElement("sourceAudio", false)
            addElement("targetAudio", false)
        }
}
