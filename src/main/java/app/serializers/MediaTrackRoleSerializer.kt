/*
 * Converts MediaTrackRole to and from any kotlinx.serialization format as a three-element
 * structure in which schemeIdUri is required and value and id are optional. The descriptor fixes
 * element order and names. Both serialize (through encodeValue) and deserialize address elements
 * by those indices, so all three must change together. Decoding records each element it reads as a
 * bit in a mask, then checks the required bit before building the object. Encoding omits null
 * optional elements unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.media.MediaTrackRole
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * KSerializer implementation for [MediaTrackRole].
 */
@OptIn(InternalSerializationApi::class)
object MediaTrackRoleSerializer: KSerializer<MediaTrackRole> {
    /**
     * Index 0 is marked non-optional, so formats report it as required; indices 1 and 2 are
     * optional, matching the null defaults used in deserialize and encodeValue.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(MediaTrackRole::class.qualifiedName!!, null, 3).apply {
        addElement("schemeIdUri", false)
        addElement("value", true)
        addElement("id", true)
    }

    override fun serialize(encoder: Encoder, value: MediaTrackRole) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): MediaTrackRole {
        val serialDescriptor = descriptor
        val cStructure = decoder.beginStructure(serialDescriptor)
        var iSchemeIdUri: String? = null
        var sValue: String? = null
        var sId: String? = null

        @Suppress("NAME_SHADOWING")
        var bitMask0 = 0

        // Formats that promise elements in descriptor order read all three straight through, so
        // the mask is set to 7 (bits 0, 1 and 2) at once.
        if (cStructure.decodeSequentially()) {
            iSchemeIdUri = cStructure.decodeStringElement(serialDescriptor, 0)
            sValue = cStructure.decodeNullableSerializableElement(
                serialDescriptor, 1,
                String.serializer(), null
            )
            sId = cStructure.decodeNullableSerializableElement(
                serialDescriptor, 2,
                String.serializer(), null
            )
            bitMask0 = 7
        } else {
            // Otherwise elements arrive in any order, with -1 meaning the structure is finished;
            // an index outside 0..2 raises UnknownFieldException.
            var indexI = 1
            while (indexI != 0) {
                val indexX =
                    cStructure.decodeElementIndex(serialDescriptor)
                when (indexX) {
                    -1 -> indexI = 0
                    0 -> {
                        iSchemeIdUri = cStructure.decodeStringElement(serialDescriptor, 0)
                        bitMask0 = bitMask0 or 0x00000001
                    }
                    1 -> {
                        sValue = cStructure.decodeNullableSerializableElement(
                            serialDescriptor, 1,
                            String.serializer(), sValue
                        )
                        bitMask0 = bitMask0 or 0x00000002
                    }
                    2 -> {
                        sId = cStructure.decodeNullableSerializableElement(
                            serialDescriptor, 2,
                            String.serializer(), sId
                        )
                        bitMask0 = bitMask0 or 0x00000004
                    }
                    else -> throw UnknownFieldException(indexX)
                }
            }
        }
        cStructure.endStructure(serialDescriptor)
        // Bit 0 set means schemeIdUri was read; e.g. input with only value and id gives mask 6, 6
        // and 1 is 0, and MissingFieldException names the missing element, so the non-null
        // assertion below is only reached when schemeIdUri was decoded.
        if (bitMask0 and 0x00000001 != 0x00000001) {
            throwMissingFieldException(bitMask0, 1, serialDescriptor)
        }
        return MediaTrackRole(
            iSchemeIdUri!!,
            if (bitMask0 and 0x00000002 == 0) null else sValue,
            if (bitMask0 and 0x00000004 == 0) null else sId
        )
    }

    fun encodeValue(encoder: Encoder, value: MediaTrackRole) {
        val serialDescriptor = descriptor
        val cStructure = encoder.beginStructure(serialDescriptor)
        cStructure.encodeStringElement(serialDescriptor, 0, value.schemeIdUri)
        // A null value is left out unless the format encodes defaults, so a role with value null
        // and id "a" writes only elements 0 and 2, and decoding restores value as null because its
        // mask bit stays clear.
        if (cStructure.shouldEncodeElementDefault(
                serialDescriptor,
                1
            ) || value.value != null
        ) {
            cStructure.encodeNullableSerializableElement(
                serialDescriptor, 1,
                String.serializer(), value.value
            )
        }
        if (cStructure.shouldEncodeElementDefault(
                serialDescriptor,
                2
            ) || value.id != null
        ) {
            cStructure.encodeNullableSerializableElement(
                serialDescriptor,
                2,
                String.serializer(),
                value.id
            )
        }
        cStructure.endStructure(serialDescriptor)
    }
}
