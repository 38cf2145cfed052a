/*
 * Converts BufferConfig to and from kotlinx.serialization formats as a structure of three optional
 * elements at indices 0 to 2: audioAndVideo, startupThreshold and restartThreshold. Encoding skips
 * each element that equals its default unless the format asks for defaults. Decoding restores any
 * absent element from the same defaults, so a default config round-trips as an empty structure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object BufferConfigSerializer : KSerializer<BufferConfig> {

    /**
     * The order of elements here fixes the indices that serialize and deserialize use.
     * audioAndVideo is contextual with no fallback, so its serializer has to come from the
     * format's serializers module.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.buffer.BufferConfig") {
            element(
                "audioAndVideo",
                ContextualSerializer(BufferMediaTypeConfig::class, null, emptyArray()).descriptor,
                isOptional = true,
            )
            element("startupThreshold", Double.serializer().descriptor, isOptional = true)
            element("restartThreshold", Double.serializer().descriptor, isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: BufferConfig) = encoder.encodeStructure(descriptor) {
        // An element is written when the format encodes defaults or when the value differs from
        // its default; audioAndVideo is compared against a freshly constructed
        // BufferMediaTypeConfig.
        if (shouldEncodeElementDefault(descriptor, 0) || value.audioAndVideo != BufferMediaTypeConfig()) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(BufferMediaTypeConfig::class, null, emptyArray()),
                value.audioAndVideo
            )
        }
        // Example: a startupThreshold of 2.5 under a format that skips defaults is omitted, and
        // deserialize turns the absence back into 2.5.
        if (shouldEncodeElementDefault(descriptor, 1) || value.startupThreshold != 2.5) {
            encodeDoubleElement(descriptor, 1, value.startupThreshold)
        }
        if (shouldEncodeElementDefault(descriptor, 2) || value.restartThreshold != 5.0) {
            encodeDoubleElement(descriptor, 2, value.restartThreshold)
        }
    }

    override fun deserialize(decoder: Decoder): BufferConfig {
        return decoder.decodeStructure(descriptor) {
            var audioAndVideo: BufferMediaTypeConfig? = null
            var startupThreshold: Double? = null
            var restartThreshold: Double? = null

            // In sequential mode the format supplies every element in index order, so all three
            // are read without asking for indices.
            if (decodeSequentially()) { // sequential decoding protocol
                audioAndVideo = decodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(BufferMediaTypeConfig::class, null, emptyArray())
                )
                startupThreshold = decodeDoubleElement(descriptor, 1)
                restartThreshold = decodeDoubleElement(descriptor, 2)
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        // The value decoded so far is passed as the previous value, so a repeated
                        // key is decoded with the earlier result available.
                        0 -> audioAndVideo = decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(BufferMediaTypeConfig::class, null, emptyArray()),
                            audioAndVideo
                        )

                        // A repeated threshold key simply overwrites the earlier value.
                        1 -> startupThreshold = decodeDoubleElement(descriptor, 1)
                        2 -> restartThreshold = decodeDoubleElement(descriptor, 2)
                        -1 -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // These fallbacks must stay equal to the defaults compared against in serialize, or
            // omitted elements would decode to different values.
            BufferConfig(
                audioAndVideo = audioAndVideo ?: BufferMediaTypeConfig(),
                startupThreshold = startupThreshold ?: 2.5,
                restartThreshold = restartThreshold ?: 5.0,
            )
        }
    }
}
