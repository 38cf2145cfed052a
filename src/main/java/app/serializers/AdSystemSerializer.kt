/*
 * Converts AdSystem to and from a structure with two required elements: "name", a non-null string,
 * and "version", a string that may be null. Bit 0 of seen marks name and bit 1 marks version, so a
 * complete read gives a mask of 3. Decoding uses either the sequential path or an index loop and
 * then checks the mask before it builds the object. Encoding writes both elements in descriptor
 * order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.vast.AdSystem
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object AdSystemSerializer : KSerializer<AdSystem> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.vast.AdSystem", null, 2).apply {
            addElement("name", false)
            addElement("version", false)
        }

    override fun serialize(encoder: Encoder, value: AdSystem) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): AdSystem {
        val dec = decoder.beginStructure(descriptor)
        var name: String? = null
        var version: String? = null
        var seen: Int
        var decoding: Boolean
        if (dec.decodeSequentially()) {
            name = dec.decodeStringElement(descriptor, 0)
            version = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            // Both elements were read in order, so both bits are set (1 or 2 = 3).
            seen = 3
        } else {
            decoding = true
            seen = 0
            while (decoding) {
                when (val idx = dec.decodeElementIndex(descriptor)) {
                    0 -> {
                        // decodeStringElement cannot yield null, so a set bit 0 guarantees that
                        // name is non-null.
                        name = dec.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        // version may be null, but its bit is still set, because presence and
                        // nullability are tracked separately.
                        version = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), version)
                        seen = seen or 2
                    }
                    -1 -> decoding = false
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        dec.endStructure(descriptor)
        // Example: if only name arrives, seen is 1 and 1 and 3 = 1, which is not 3. The exception
        // then reports version as missing.
        if (3 != (seen and 3)) throwMissingFieldException(seen, 3, descriptor)
        // The name!! cannot throw here, because the mask check above has already confirmed that
        // name was decoded.
        return AdSystem(
            name = name!!,
            version = version,
        )
    }

    private fun encodeValue(encoder: Encoder, value: AdSystem) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, value.name)
        enc.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.version)
        enc.endStructure(descriptor)
    }
}
