/*
 * Converts PlaybackConfig to and from a structure of eleven optional elements covering autoplay,
 * mute, time shift, codec priority lists, tunneling, seek mode, media filters and audio handling.
 * serialize writes an element only when its value differs from a built-in default or when the
 * format asks for defaults. deserialize starts from those same defaults, so an omitted element
 * comes back unchanged. Because every element is optional there is no missing-field check, but
 * unknown indexes still fail. The default values appear in both methods and must stay equal for a
 * round trip to preserve the value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.media.MediaFilter
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

internal object PlaybackConfigSerializer : KSerializer<PlaybackConfig> {
    @OptIn(InternalSerializationApi::class)
    override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.PlaybackConfig") {
        element<Boolean>("autoplay", isOptional = true)
        element<Boolean>("muted", isOptional = true)
        element<Boolean>("timeShift", isOptional = true)
        element<List<String>>("videoCodecPriority", isOptional = true)
        element<List<String>>("audioCodecPriority", isOptional = true)
        element<Boolean>("tunneledPlaybackEnabled", isOptional = true)
        // element<T> looks up the serializers of SeekMode and MediaFilter when the descriptor is
        // built, so both types must have one available.
        element<SeekMode>("seekMode", isOptional = true)
        element<MediaFilter>("audioFilter", isOptional = true)
        element<MediaFilter>("videoFilter", isOptional = true)
        element<Boolean>("handleAudioFocus", isOptional = true)
        element<Boolean>("handleAudioBecomingNoisy", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: PlaybackConfig) {
        encoder.encodeStructure(descriptor) {
            // Booleans whose default is false are written only when true, unless the format asks
            // for defaults.
            if (shouldEncodeElementDefault(descriptor, 0) || value.isAutoplayEnabled) {
                encodeBooleanElement(descriptor, 0, value.isAutoplayEnabled)
            }

            if (shouldEncodeElementDefault(descriptor, 1) || value.isMuted) {
                encodeBooleanElement(descriptor, 1, value.isMuted)
            }

            // Time shift defaults to true, so the test is inverted: a false value is written and a
            // true value is omitted.
            if (shouldEncodeElementDefault(descriptor, 2) || !value.isTimeShiftEnabled) {
                encodeBooleanElement(descriptor, 2, value.isTimeShiftEnabled)
            }

            // The list is compared by content against the default order, so a reordered list such
            // as one starting with avc counts as a change and is written in full.
            if (shouldEncodeElementDefault(descriptor, 3) ||
                value.videoCodecPriority != listOf("av1", "hevc", "hvc", "vp9", "avc")
            ) {
                encodeSerializableElement(
                    descriptor,
                    3,
                    ListSerializer(String.serializer()),
                    value.videoCodecPriority,
                )
            }

            // This default must match the fallback list in deserialize, or an omitted list would
            // decode to a different order.
            if (shouldEncodeElementDefault(descriptor, 4) ||
                value.audioCodecPriority != listOf("ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40")
            ) {
                encodeSerializableElement(
                    descriptor,
                    4,
                    ListSerializer(
                        String.serializer(),
                    ),
                    value.audioCodecPriority,
                )
            }

            if (shouldEncodeElementDefault(descriptor, 5) || value.isTunneledPlaybackEnabled) {
                encodeBooleanElement(descriptor, 5, value.isTunneledPlaybackEnabled)
            }

            // SeekMode.Exact here, and MediaFilter.Loose below, are the values deserialize falls
            // back to when these elements are missing.
            if (shouldEncodeElementDefault(descriptor, 6) || value.seekMode != SeekMode.Exact) {
                encodeSerializableElement(
                    descriptor,
                    6,
                    serializer<SeekMode>(),
                    value.seekMode,
                )
            }

            if (shouldEncodeElementDefault(descriptor, 7) || value.audioFilter != MediaFilter.Loose) {
                encodeSerializableElement(
                    descriptor,
                    7,
                    serializer<MediaFilter>(),
                    value.audioFilter,
                )
            }

            if (shouldEncodeElementDefault(descriptor, 8) || value.videoFilter != MediaFilter.Loose) {
                encodeSerializableElement(
                    descriptor,
                    8,
                    serializer<MediaFilter>(),
                    value.videoFilter,
                )
            }

            // handleAudioFocus and handleAudioBecomingNoisy default to false on both sides, so
            // only true values are written by default.
            if (shouldEncodeElementDefault(descriptor, 9) || value.handleAudioFocus) {
                encodeBooleanElement(descriptor, 9, value.handleAudioFocus)
            }

            if (shouldEncodeElementDefault(descriptor, 10) || value.handleAudioBecomingNoisy) {
                encodeBooleanElement(descriptor, 10, value.handleAudioBecomingNoisy)
            }
        }
    }

    override fun deserialize(decoder: Decoder): PlaybackConfig {
        var audioCodecPriority: List<String>? = null
        var videoCodecPriority: List<String>? = null
        // These starting values are the defaults for elements the input leaves out.
        // timeShiftEnabled starts true to match the inverted check in serialize.
        var autoplayEnabled = false
        var muted = false
        var timeShiftEnabled = true
        var isTunneledPlaybackEnabled = false
        var handleAudioFocus = false
        var handleAudioBecomingNoisy = false
        // These fields are nullable so that a missing element can be told apart and replaced with
        // its default in the constructor call below.
        var seekMode: SeekMode? = null
        var audioFilter: MediaFilter? = null
        var videoFilter: MediaFilter? = null

        decoder.decodeStructure(descriptor) {
            // The sequential path relies on the format to deliver all eleven elements in index
            // order and reads each one without a previous value.
            if (decodeSequentially()) {
                autoplayEnabled = decodeBooleanElement(descriptor, 0)
                muted = decodeBooleanElement(descriptor, 1)
                timeShiftEnabled = decodeBooleanElement(descriptor, 2)
                videoCodecPriority = decodeSerializableElement(descriptor, 3, ListSerializer(String.serializer()))
                audioCodecPriority = decodeSerializableElement(descriptor, 4, ListSerializer(String.serializer()))
                isTunneledPlaybackEnabled = decodeBooleanElement(descriptor, 5)
                seekMode = decodeSerializableElement(descriptor, 6, serializer<SeekMode>())
                audioFilter = decodeSerializableElement(descriptor, 7, serializer<MediaFilter>())
                videoFilter = decodeSerializableElement(descriptor, 8, serializer<MediaFilter>())
                handleAudioFocus = decodeBooleanElement(descriptor, 9)
                handleAudioBecomingNoisy = decodeBooleanElement(descriptor, 10)
            } else {
                // Loop over indexes until the DECODE_DONE signal is sent
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        // This break leaves the while loop, since Kotlin lets a break inside when
                        // target the enclosing loop.
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> autoplayEnabled = decodeBooleanElement(descriptor, 0)
                        1 -> muted = decodeBooleanElement(descriptor, 1)
                        2 -> timeShiftEnabled = decodeBooleanElement(descriptor, 2)
                        // If a key repeats, the list read so far is passed as the previous value
                        // for the element.
                        3 -> videoCodecPriority = decodeSerializableElement(
                            descriptor,
                            3,
                            ListSerializer(String.serializer()),
                            videoCodecPriority,
                        )

                        4 -> audioCodecPriority = decodeSerializableElement(
                            descriptor,
                            4,
                            ListSerializer(String.serializer()),
                            audioCodecPriority,
                        )

                        5 -> isTunneledPlaybackEnabled = decodeBooleanElement(descriptor, 5)
                        6 -> seekMode = decodeSerializableElement(
                            descriptor,
                            6,
                            serializer<SeekMode>(),
                            seekMode,
                        )

                        7 -> audioFilter = decodeSerializableElement(
                            descriptor,
                            7,
                            serializer<MediaFilter>(),
                            audioFilter,
                        )

                        8 -> videoFilter = decodeSerializableElement(
                            descriptor,
                            8,
                            serializer<MediaFilter>(),
                            videoFilter,
                        )

                        9 -> handleAudioFocus = decodeBooleanElement(descriptor, 9)
                        10 -> handleAudioBecomingNoisy = decodeBooleanElement(descriptor, 10)
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Null fields fall back here to the same defaults that serialize compares against. For
        // input with only muted set to true, every other argument takes its default. The unnamed
        // null relies on its position, so the named arguments before it must stay in declaration
        // order.
        return PlaybackConfig(
            isAutoplayEnabled = autoplayEnabled,
            isMuted = muted,
            isTimeShiftEnabled = timeShiftEnabled,
            videoCodecPriority = videoCodecPriority ?: listOf("av1", "hevc", "hvc", "vp9", "avc"),
            audioCodecPriority = audioCodecPriority ?: listOf("ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40"),
            isTunneledPlaybackEnabled = isTunneledPlaybackEnabled,
            seekMode = seekMode ?: SeekMode.Exact,
            null,
            audioFilter = audioFilter ?: MediaFilter.Loose,
            videoFilter = videoFilter ?: MediaFilter.Loose,
            handleAudioFocus = handleAudioFocus,
            handleAudioBecomingNoisy = handleAudioBecomingNoisy,
        )
    }
}
