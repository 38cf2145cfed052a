/*
 * Converts LicensingConfig to and from a structure with one optional Int element, "delay", where 0
 * counts as the default. encodeStructure and decodeStructure open and close the structure around
 * their lambdas. A bitmask records which elements were decoded.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.LicensingConfig

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * A serializer for [LicensingConfig]
 */
@OptIn(ExperimentalSerializationApi::class)
object LicensingConfigSerializer : KSerializer<LicensingConfig> {
    override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.LicensingConfig") {
        element<Int>("delay", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: LicensingConfig) {
        encoder.encodeStructure(descriptor) {
            // The default 0 is skipped unless the format asks for defaults. For example, delay 0
            // with defaults off writes an empty structure, while delay 5 always writes 5.
            if (shouldEncodeElementDefault(descriptor, 0) || value.delay != 0) {
                encodeIntElement(descriptor, 0, value.delay)
            }
        }
    }

    override fun deserialize(decoder: Decoder): LicensingConfig =
        decoder.decodeStructure(descriptor) {
            var delay = 0
            // Bit 0 marks that "delay" was read, and it is the only bit in use.
            var seen = 0
            if (decodeSequentially()) { // sequential decoding protocol
                delay = decodeIntElement(descriptor, 0)
                seen = seen or (1 shl 0)
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            delay = decodeIntElement(descriptor, 0)
                            seen = seen or (1 shl 0)
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // takeIf keeps the decoded delay when bit 0 is set; otherwise ?: falls back to 0. An
            // empty structure therefore yields LicensingConfig(0), which matches what serialize
            // omits.
            delay = delay.takeIf { seen and (1 shl 0) != 0 } ?: 0
            LicensingConfig(delay)
        }
}
