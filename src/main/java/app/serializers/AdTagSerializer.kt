/*
 * Hand-written kotlinx.serialization serializer that encodes AdTag as a two-element structure
 * holding url and type. The descriptor fixes each element's name and index, and both deserialize
 * and serialize address elements by those indices, so the three must stay in step. Decoding
 * records each element it sees in a bitmask and rejects input that lacks either one. The
 * file-level suppression gives access to the library's internal descriptor, enum serializer and
 * missing-field helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object AdTagSerializer : KSerializer<AdTag> {
    /**
     * Element 0 is url and element 1 is type. Neither is optional, so both must be present in the
     * input.
     */
    override val descriptor: SerialDescriptor = run {
        val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.AdTag", null, 2)
        descriptor.addElement("url", false)
        descriptor.addElement("type", false)
        descriptor
    }
    /**
     * Declared as a getter, so a new enum serializer for AdTagType is built on each access.
     */
    private val typeSerializer: KSerializer<AdTagType>
        get() = createSimpleEnumSerializer("com.bitmovin.player.api.advertising.AdTagType", AdTagType.values())


    override fun deserialize(decoder: Decoder): AdTag {
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        var url: String? = null
        var type: AdTagType? = null
        var bitMask0: Int = 0
        // Formats that guarantee elements in descriptor order take the sequential branch. All
        // other formats report indices one by one until DECODE_DONE.
        if (dec.decodeSequentially()) {
            url = dec.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0b00000001
            type = dec.decodeSerializableElement(descriptor, 1, typeSerializer, type)
            bitMask0 = bitMask0 or 0b00000010
        } else {
            var endOfStruct = false
            while (!endOfStruct) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> endOfStruct = true
                    0 -> {
                        url = dec.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0b00000001
                    }
                    1 -> {
                        type = dec.decodeSerializableElement(descriptor, 1, typeSerializer, type)
                        bitMask0 = bitMask0 or 0b00000010
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // both fields are required
        if (bitMask0 and 0b00000011 != 0b00000011) {
            throwMissingFieldException(bitMask0, 0b00000011, descriptor)
        }

        // The non-null assertions cannot fail here, because the mask check above only passes once
        // both elements have been decoded.
        return AdTag(url!!, type!!)
    }

    override fun serialize(encoder: Encoder, value: AdTag) {
        val dec: CompositeEncoder = encoder.beginStructure(descriptor)
        dec.encodeStringElement(descriptor, 0, value.url)
        dec.encodeSerializableElement(descriptor, 1, typeSerializer, value.type)
        dec.endStructure(descriptor)
    }
}
