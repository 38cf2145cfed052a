/*
 * Converts LowLatencySynchronizationConfig to and from a three-element structure. In it,
 * playbackRateThreshold and seekThreshold are optional, with defaults 1.0 and 4.0, and
 * playbackRate is required. deserialize records the elements it sees in a bitmask and substitutes
 * the defaults for absent optional ones. serialize leaves out an optional element that equals its
 * default unless the encoder asks for defaults. The default values appear in both directions, so
 * changing one requires changing the other.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object LowLatencySynchronizationConfigSerializer :
    KSerializer<LowLatencySynchronizationConfig> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.live.LowLatencySynchronizationConfig",
        null,
        3
    ).apply {
        // Passing true marks the element optional, which lets the encoder skip it and the decoder
        // accept its absence.
        addElement("playbackRateThreshold", true)
        addElement("seekThreshold", true)
        addElement("playbackRate", false)
    }

    override fun deserialize(decoder: Decoder): LowLatencySynchronizationConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var playbackRateThreshold = 0.0
        var seekThreshold = 0.0
        // Bits 1, 2 and 4 stand for indices 0, 1 and 2, and only bit 4 is required.
        var mask = 0
        var playbackRate = 0.0f
        // Sequential decoders supply all three elements, so the mask becomes 7 and no default is
        // used.
        if (compositeDecoder.decodeSequentially()) {
            playbackRateThreshold = compositeDecoder.decodeDoubleElement(descriptor, 0)
            seekThreshold = compositeDecoder.decodeDoubleElement(descriptor, 1)
            playbackRate = compositeDecoder.decodeFloatElement(descriptor, 2)
            mask = 7
        } else {
            var running = 1
            while (running != 0) {
                val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                // The branches are nested: -1 ends the loop, indices 1 and 2 are handled inside,
                // and index 0 reaches the outer else.
                if (decodeElementIndex == -1) {
                    running = 0
                } else if (decodeElementIndex != 0) {
                    if (decodeElementIndex == 1) {
                        seekThreshold = compositeDecoder.decodeDoubleElement(descriptor, 1)
                        mask = mask or 2
                    } else if (decodeElementIndex != 2) {
                        throw UnknownFieldException(decodeElementIndex)
                    } else {
                        playbackRate = compositeDecoder.decodeFloatElement(descriptor, 2)
                        mask = mask or 4
                    }
                } else {
                    playbackRateThreshold = compositeDecoder.decodeDoubleElement(descriptor, 0)
                    mask = mask or 1
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Only playbackRate is required. Example: input holding just seekThreshold gives mask 2,
        // and 2 and 4 is 0, so decoding fails.
        if (4 != (mask and 4)) {
            throwMissingFieldException(mask, 4, descriptor)
        }
        // Optional elements that were absent fall back to their defaults
        return LowLatencySynchronizationConfig(
            if ((mask and 1) == 0) 1.0 else playbackRateThreshold,
            if ((mask and 2) == 0) 4.0 else seekThreshold,
            playbackRate
        )
    }

    override fun serialize(encoder: Encoder, value: LowLatencySynchronizationConfig) {
        val encodeStructure = encoder.beginStructure(descriptor)
        // playbackRateThreshold is written when defaults are requested or when it differs from
        // 1.0. Example: 1.0 with defaults off is left out, and deserialize restores 1.0 from the
        // cleared bit.
        if (encodeStructure.shouldEncodeElementDefault(
                descriptor,
                0
            ) || java.lang.Double.compare(
                value.playbackRateThreshold,
                1.0
            ) != 0
        ) {
            encodeStructure.encodeDoubleElement(
                descriptor,
                0,
                value.playbackRateThreshold
            )
        }
        // The same rule applies to seekThreshold with its default 4.0, matching the fallback in
        // deserialize.
        if (encodeStructure.shouldEncodeElementDefault(descriptor, 1) || java.lang.Double.compare(
                value.seekThreshold,
                4.0
            ) != 0
        ) {
            encodeStructure.encodeDoubleElement(
                descriptor,
                1,
                value.seekThreshold
            )
        }
        // playbackRate has no default, so it is always written.
        encodeStructure.encodeFloatElement(descriptor, 2, value.playbackRate)
        encodeStructure.endStructure(descriptor)
    }
}
