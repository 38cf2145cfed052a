/*
 * Converts CafSourceOptions to and from a structure of two required booleans: withCredentials at
 * index 0 and manifestWithCredentials at index 1. serialize always writes both. deserialize reads
 * them in fixed order or by index and records each read in a bit mask. It fails unless both bits
 * are set before it builds the object. The file-level suppression lets the code call
 * library-internal helpers such as throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import casting.CafSourceOptions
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

internal object CafSourceOptionsSerializer : KSerializer<CafSourceOptions> {
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.casting.data.caf.CafSourceOptions") {
        element<Boolean>("withCredentials")
        element<Boolean>("manifestWithCredentials")
    }

    override fun serialize(encoder: Encoder, value: CafSourceOptions) {
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.withCredentials)
            encodeBooleanElement(descriptor, 1, value.manifestWithCredentials)
        }
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): CafSourceOptions {
        // These false starting values are never returned for incomplete input, because the mask
        // check below throws first.
        var withCredentials = false
        var manifestWithCredentials = false
        // Bit mask of the elements that were read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // This branch runs when the format reports that all elements arrive in descriptor
            // order with none left out, so both are read directly and the mask is set to 3 at
            // once.
            if (decodeSequentially()) {
                withCredentials = decodeBooleanElement(descriptor, 0)
                manifestWithCredentials = decodeBooleanElement(descriptor, 1)
                seen = 3
            } else {
                // Loop over indexes until the DECODE_DONE signal is sent
                loop@while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        // If a key repeats, the later value overwrites the earlier one and the bit
                        // is simply set again.
                        0 -> {
                            withCredentials = decodeBooleanElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            manifestWithCredentials = decodeBooleanElement(descriptor, 1)
                            seen = seen or 2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Bit 1 marks index 0 and bit 2 marks index 1. For input holding only withCredentials,
        // seen is 1 and 1 and 3 is 1, so the call throws a missing-field error for
        // manifestWithCredentials.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        return CafSourceOptions(
            withCredentials = withCredentials,
            manifestWithCredentials = manifestWithCredentials,
        )
    }
}
