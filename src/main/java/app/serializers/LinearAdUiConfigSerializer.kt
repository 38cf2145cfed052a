/*
 * Converts LinearAdUiConfig to and from a structure with a single required boolean, requestsUi at
 * index 0. serialize always writes it. deserialize reads it in fixed order or by index, tracks the
 * read in a one-bit mask and throws if the element never arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.LinearAdUiConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

internal object LinearAdUiConfigSerializer : KSerializer<LinearAdUiConfig> {
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.advertising.LinearAdUiConfig") {
        element<Boolean>("requestsUi")
    }

    override fun serialize(encoder: Encoder, value: LinearAdUiConfig) {
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.requestsUi)
        }
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): LinearAdUiConfig {
        var requestsUi = false
        // Bit mask of the elements that were read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // In sequential mode the format guarantees the element is present, so the mask is set
            // directly.
            if (decodeSequentially()) {
                requestsUi = decodeBooleanElement(descriptor, 0)
                seen = 1
            } else {
                // Loop over indexes until the DECODE_DONE signal is sent
                loop@while (true) {
                    // Any index other than 0 or DECODE_DONE means the input holds an element this
                    // descriptor lacks, and decoding stops with UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            requestsUi = decodeBooleanElement(descriptor, 0)
                            seen = seen or 1
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // For an empty structure, seen stays 0 and 0 and 1 is 0, so a missing-field error names
        // requestsUi; the false initial value is never returned in that case.
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        return LinearAdUiConfig(
            requestsUi = requestsUi,
        )
    }
}
