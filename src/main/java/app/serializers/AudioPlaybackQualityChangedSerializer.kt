/*
 * Converts a PlayerEvent.AudioPlaybackQualityChanged event to and from a structure with two
 * elements, sourceQuality and targetQuality, which carry the event's oldAudioQuality and
 * newAudioQuality. Each AudioQuality goes through a ContextualSerializer with no fallback and no
 * type arguments, so the format's serializers module must supply a serializer for that class. Both
 * elements are declared required yet nullable: the keys must be present, but either may hold null,
 * and serialize always writes both.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AudioPlaybackQualityChangedSerializer :
    KSerializer<PlayerEvent.AudioPlaybackQualityChanged> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.AudioPlaybackQualityChanged",
            null,
            2,
        ).apply {
            // Serialize writes oldAudioQuality at index 0 and newAudioQuality at index 1.
            // Deserialize passes index 0 and then index 1 to the constructor positionally, so the
            // two orders must stay aligned.
            addElement("sourceQuality", false)
            addElement("targetQuality", false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.AudioPlaybackQualityChanged {
        var sourceQuality: AudioQuality? = null
        var targetQuality: AudioQuality? = null
        // Bit 1 marks sourceQuality and bit 2 marks targetQuality. A decoded null still sets its
        // bit, because the mask tracks presence rather than value.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // In sequential mode both elements are read in order, and seen becomes 3 without
                // further checks.
                sourceQuality = decodeNullableSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(
                        AudioQuality::class,
                        null,
                        emptyArray(),
                    ),
                    null,
                )
                targetQuality = decodeNullableSerializableElement(
                    descriptor,
                    1,
                    ContextualSerializer(
                        AudioQuality::class,
                        null,
                        emptyArray(),
                    ),
                    null,
                )
                seen = 3
            } else {
                do {
                    when (val i = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The value decoded so far is passed as the previous value, covering a
                            // key that appears more than once.
                            sourceQuality = decodeNullableSerializableElement(
                                descriptor,
                                i,
                                ContextualSerializer(
                                    AudioQuality::class,
                                    null,
                                    emptyArray(),
                                ),
                                sourceQuality,
                            )
                            seen = seen or 1
                        }

                        1 -> {
                            targetQuality = decodeNullableSerializableElement(
                                descriptor,
                                i,
                                ContextualSerializer(
                                    AudioQuality::class,
                                    null,
                                    emptyArray(),
                                ),
                                targetQuality,
                            )
                            seen = seen or 2
                        }

                        // DECODE_DONE ends the loop, and any index above 1 throws
                        // UnknownFieldException.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(i)
                    }
                } while (true)
            }
        }
        // If only targetQuality was present, seen is 2; 2 and 3 gives 2, so decoding fails on the
        // missing sourceQuality.
        if (seen and 3 != 3) throwMissingFieldException(seen, 3, descriptor)
        return PlayerEvent.AudioPlaybackQualityChanged(
            sourceQuality,
            targetQuality,
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AudioPlaybackQualityChanged) {
        encoder.encodeStructure(descriptor) {
            // A null oldAudioQuality is handed to the encoder as null rather than skipped, so the
            // required key is still emitted.
            encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(
                    AudioQuality::class,
                    null,
                    emptyArray(),
                ),
                value.oldAudioQuality,
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(
                    AudioQuality::class,
                    null,
                    emptyArray(),
                ),
                value.newAudioQuality,
            )
        }
    }
}
