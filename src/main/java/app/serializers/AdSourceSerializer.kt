/*
 * Converts an AdSource to and from a four-element structure. Type and tag are required, while the
 * two timeouts are optional and fall back to 8.0. Deserialize tracks which elements arrived in a
 * bit mask, rejects input lacking type or tag, and substitutes the default for each absent
 * timeout. Serialize leaves a timeout out when it equals 8.0, unless the format asks for defaults.
 * The value 8.0 is written in both methods and must match.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AdSourceSerializer : KSerializer<AdSource> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.AdSource", null, 4).apply {
            addElement("type", false)
            addElement("tag", false)
            addElement("vastLoadTimeout", true)
            addElement("videoLoadTimeout", true)
        }

    override fun deserialize(decoder: Decoder): AdSource {
        val desc = descriptor
        var videoLoadTimeout = 0.0
        var type: AdSourceType? = null
        var vastLoadTimeout = 0.0
        var tag: String? = null
        // Bits 0x1, 0x2, 0x4 and 0x8 record which of the four elements were read, in descriptor
        // order.
        var last = 0x0
        decoder.decodeStructure(desc) {
            if (decodeSequentially()) {
                type = decodeSerializableElement(desc, 0, AdSourceType.serializer(), null)
                tag = decodeStringElement(desc, 1)
                vastLoadTimeout = decodeDoubleElement(desc, 2)
                videoLoadTimeout = decodeDoubleElement(desc, 3)
                // A sequential read takes every element, so all four bits are set.
                last = 0xF
            } else {
                do {
                    when (val i = decodeElementIndex(desc)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            last = last or 0x1;
                            // The type decoded so far is passed as the previous value, which
                            // covers a repeated key.
                            type = decodeSerializableElement(desc, i, AdSourceType.serializer(), type)
                        }
                        1 -> {
                            last = last or 0x2;
                            tag = decodeStringElement(desc, i)
                        }
                        2 -> {
                            last = last or 0x4;
                            vastLoadTimeout = decodeDoubleElement(desc, i)
                        }
                        3 -> {
                            last = last or 0x8;
                            videoLoadTimeout = decodeDoubleElement(desc, i)
                        }
                        else -> throw UnknownFieldException(i)
                    }
                } while (true)
            }
        }
        // Only the two required bits are checked. With type and vastLoadTimeout but no tag, last
        // is 0x5; 0x5 and 0x3 gives 0x1, so the missing-field exception is thrown.
        if (last and 0x3 != 0x3) throwMissingFieldException(last, 0x3, desc)
        // Input with only type and tag leaves last at 0x3, so both timeouts become 8.0 rather than
        // the 0.0 the locals started with.
        return AdSource(
            type!!,
            tag!!,
            if (last and 0x4 == 0) 8.0 else vastLoadTimeout,
            if (last and 0x8 == 0) 8.0 else videoLoadTimeout,
        )
    }

    override fun serialize(encoder: Encoder, value: AdSource) {
        val desc = descriptor
        encoder.encodeStructure(desc) {
            encodeSerializableElement(desc, 0, AdSourceType.serializer(), value.type)
            encodeStringElement(desc, 1, value.tag)
            // A timeout of exactly 8.0 is skipped, and a later deserialize restores it from the
            // same default.
            if (shouldEncodeElementDefault(desc, 2) || value.vastLoadTimeout.compareTo(8.0) != 0)
                encodeDoubleElement(desc, 2, value.vastLoadTimeout)
            if (shouldEncodeElementDefault(desc, 3) || value.videoLoadTimeout.compareTo(8.0) != 0)
                encodeDoubleElement(desc, 3, value.videoLoadTimeout)
        }
    }
}
