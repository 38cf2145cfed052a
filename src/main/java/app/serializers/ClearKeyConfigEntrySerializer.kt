/*
 * Serializes a ClearKeyConfigEntry by hand, in the shape kotlinx.serialization's plugin would
 * generate, with a two-element descriptor in which "key" is required and "kid" is optional.
 * Decoding records in a bitmask which elements arrived and fails if "key" is absent. Encoding
 * always writes "key", and writes "kid" only when it is non-null or the format asks for defaults.
 * The suppressed diagnostics let the file use the library's internal descriptor class and
 * missing-field helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.serializer

object ClearKeyConfigEntrySerializer : KSerializer<ClearKeyConfigEntry> {
    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.drm.ClearKeyConfigEntry",
        null,
        2,
    ).apply {
        addElement("key", false)
        addElement("kid", true)
    }

    override fun deserialize(decoder: Decoder): ClearKeyConfigEntry {
        val desc = descriptor
        val dec: CompositeDecoder = decoder.beginStructure(desc)
        var key: String? = null
        var kid: String? = null
        // Bit 0 records that "key" was read and bit 1 that "kid" was; an unset bit means the
        // element never appeared.
        var bitMask0 = 0
        if (dec.decodeSequentially()) {
            key = dec.decodeStringElement(desc, 0)
            kid = dec.decodeNullableSerializableElement(desc, 1, String.serializer())
            // Sequential mode reads every element in order, so both bits are set (0b11 = 3).
            bitMask0 = 3
        } else {
            while (true) {
                val index = dec.decodeElementIndex(desc)
                if (index == CompositeDecoder.DECODE_DONE) break
                when (index) {
                    0 -> {
                        key = dec.decodeStringElement(desc, 0)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        kid = dec.decodeNullableSerializableElement(desc, 1, String.serializer(), kid)
                        bitMask0 = bitMask0 or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(desc)
        // "key" is required
        if (bitMask0 and 1 != 1) {
            // For example, input holding only "kid" leaves bitMask0 = 2; 2 and 1 is 0, so decoding
            // fails with a missing-field error.
            throwMissingFieldException(bitMask0, 1, desc)
        }
        return ClearKeyConfigEntry(
            key = key!!,
            kid = if (bitMask0 and 0b10 == 0) null else kid,
        )
    }

    override fun serialize(encoder: Encoder, value: ClearKeyConfigEntry) {
        val desc = descriptor
        val enc = encoder.beginStructure(desc)
        enc.encodeStringElement(desc, 0, value.key)
        if (enc.shouldEncodeElementDefault(desc, 1) || value.kid != null) {
            enc.encodeNullableSerializableElement(desc, 1, String.serializer(), value.kid)
        }
        enc.endStructure(desc)
    }
}
