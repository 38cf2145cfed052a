/*
 * Encodes and decodes an ad survey as a structure of two nullable strings, uri at index 0 and type
 * at index 1, and encoding writes both elements even when they are null. Decoding collects the
 * fields into locals and records which indices arrived in a bitmask. It builds the survey only
 * once both bits are set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.vast.AdSurvey
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AdSurveySerializer : KSerializer<AdSurvey> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.advertising.vast.AdSurvey") {
        element("uri", String.serializer().descriptor)
        element("type", String.serializer().descriptor)
    }

    override fun serialize(encoder: Encoder, value: AdSurvey) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.uri)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.type)
        }
    }

    override fun deserialize(decoder: Decoder): AdSurvey {
        var uri: String? = null
        var type: String? = null
        // Bit 1 marks uri and bit 2 marks type, so a complete read leaves the value 3.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // In sequential mode the elements come in descriptor order with no index lookups, so
            // both are read directly and the mask is set to 3 at once.
            if (decodeSequentially()) {
                uri = decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                type = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                seen = 3
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            // Indices may arrive in any order, and each one sets only its own bit.
                            // If a key repeats, the later value replaces the earlier one.
                            uri = decodeNullableSerializableElement(descriptor, 0, String.serializer(), uri)
                            seen = seen or 1
                        }
                        1 -> {
                            type = decodeNullableSerializableElement(descriptor, 1, String.serializer(), type)
                            seen = seen or 2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Both fields must be present, even when their value is null
        if ((seen and 3) != 3) {
            // For example, a payload carrying only uri leaves seen at 1, so this throws and
            // reports type as missing.
            throwMissingFieldException(seen, 3, descriptor)
        }

        return AdSurvey(
            uri = uri,
            type = type
        )
    }
}
