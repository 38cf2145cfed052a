/*
 * Converts a VAST universal ad id to and from a structure of two string elements, idRegistry at
 * index 0 and value at index 1. Both elements must appear in the input, yet each may carry null,
 * so decoding and encoding use the nullable element calls with the built-in string serializer. A
 * bit mask records which indices were decoded and is checked once the structure is closed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.vast.UniversalAdId
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object UniversalAdIdSerializer : KSerializer<UniversalAdId> {
    /**
     * Both elements are declared non-optional, which matches the required mask of 3 checked after
     * decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.vast.UniversalAdId", null, 2).apply {
        addElement("idRegistry", false)
        addElement("value", false)
    }

    override fun deserialize(decoder: Decoder): UniversalAdId {
        val composite = decoder.beginStructure(descriptor)

        var idRegistry: String? = null
        var value: String? = null
        var bitMask: Int = 0
        // Sequential decoders deliver both strings in order, so the mask becomes 3 at once.
        if (composite.decodeSequentially()) {
            idRegistry = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
            value = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
            bitMask = 3
        } else {
            loop@
            while (true) {
                when (val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        idRegistry = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, idRegistry)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        // When this element repeats, the earlier value is passed as previousValue,
                        // and the bit value 2 marks index 1 as seen.
                        value = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, value)
                        bitMask = bitMask or 2
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }

        composite.endStructure(descriptor)

        // both elements are required, though their values may be null
        if (3 != (bitMask and 3)) throwMissingFieldException(bitMask, 3, descriptor)

        // For example, input holding only idRegistry ends with mask 1, and 1 and 3 is 1, not 3, so
        // the check above throws. Input with value set to null gives mask 3 and a null value here.
        return UniversalAdId(idRegistry = idRegistry, value = value)
    }

    override fun serialize(encoder: Encoder, value: UniversalAdId) {
        val composite = encoder.beginStructure(descriptor)

        composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.idRegistry)
        composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.value)

        composite.endStructure(descriptor)
    }
}
