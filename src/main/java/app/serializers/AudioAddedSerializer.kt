/*
 * Converts the player's audio-added source event to and from a two-field structure: the audio
 * track, which is resolved through the format's contextual serializer lookup, and a time double.
 * Serializing goes through writeAudioAdded, which writes both fields in descriptor order.
 * Deserializing reads the fields either in fixed order or by index. It records each field it sees
 * in a bitmask and rejects input unless both were present.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AudioAddedSerializer : KSerializer<SourceEvent.AudioAdded> {
    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioAdded",
        null,
        2).apply {
            // Element index 0 is the track and index 1 is the time; encode and decode both rely on
            // these indices, and false marks both fields as required.
            addElement("track", false)
            addElement("time", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioAdded) {
        writeAudioAdded(encoder, value)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioAdded {
        val desc = descriptor
        decoder.beginStructure(desc).apply {
            var idx = 0
            var result = 0
            var audioTrack : AudioTrack? = null
            var time = 0.0
            // Formats that promise fields in declaration order skip the index loop, so both bits
            // are set directly.
            if (decodeSequentially()) {
                audioTrack = decodeSerializableElement(desc, 0,
                    ContextualSerializer(AudioTrack::class, null, emptyArray()), null)
                time = decodeDoubleElement(desc, 1)
                result = 0x3
            } else {
                while (true) {
                    when (decodeElementIndex(desc).also { idx = it }) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            // The earlier track is passed as the previous value, so a repeated
                            // field is decoded with the last value seen.
                            audioTrack = decodeSerializableElement(desc, 0,
                                    ContextualSerializer(AudioTrack::class, null, emptyArray()),
                                    audioTrack)
                            result = result or 0x1
                        }
                        1 -> {
                            time = decodeDoubleElement(desc, 1)
                            result = result or 0x2
                        }
                        else -> throw UnknownFieldException(idx)
                    }
                }
            }
            endStructure(desc)
            // With only time present, result is 0x2, and 0x2 and 0x3 gives 0x2, which is not 0x3,
            // so a missing-field exception is thrown.
            if (0x3 != result and 0x3) throwMissingFieldException(result, 0x3, desc)
            // The mask check above means the track was assigned before this point.
            return SourceEvent.AudioAdded(audioTrack!!, time)
        }
    }

    fun writeAudioAdded(encoder: Encoder, value: SourceEvent.AudioAdded) {
        val desc = descriptor
        encoder.beginStructure(desc).apply {
            encodeSerializableElement(desc, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.audioTrack)
            encodeDoubleElement(desc, 1, value.time)
            endStructure(desc)
        }
    }
}
