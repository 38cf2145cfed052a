/*
 * Holds a thumbnail track's url, id and default flag as a serializable data class, with its
 * serializer nested inside and bound through the @Serializable annotation. The url element must be
 * present in the input but may be null, while id and default may be absent and then stay null. The
 * serializer reports its child serializers so the descriptor can expose element descriptors.
 * Encoding leaves out id and default when they are null, and decoding reads them back as null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = ThumbnailTrackSurrogate.ThumbnailTrackSurrogateSerializer::class)
internal data class ThumbnailTrackSurrogate(
    val url: String?,
    val id: String? = null,
    val default: Boolean? = null
) {
    companion object {
    }

    object ThumbnailTrackSurrogateSerializer : GeneratedSerializer<ThumbnailTrackSurrogate> {
        /**
         * Passing this lets the descriptor take element descriptors from childSerializers. The
         * serial name is a fixed string, so it does not follow the Kotlin package the class sits
         * in.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.ThumbnailTrackSurrogate", this, 3).apply {
            addElement("url", false)
            addElement("id", true)
            addElement("default", true)
        }

        /**
         * The order must match element indices 0 to 2 in the descriptor. All three serializers are
         * nullable, matching the property types.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            StringSerializer.nullable,
            StringSerializer.nullable,
            BooleanSerializer.nullable
        )

        override fun deserialize(decoder: Decoder): ThumbnailTrackSurrogate {
            val composite = decoder.beginStructure(descriptor)

            var url: String? = null
            var id: String? = null
            var default: Boolean? = null
            var bitMask: Int = 0
            if (composite.decodeSequentially()) {
                url = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
                id = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
                default = composite.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer, null)
                // Sequential decoding reads every element, so all three bits are set (7 = 0b111).
                bitMask = 7
            } else {
                loop@
                while (true) {
                    when (val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            url = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, url)
                            bitMask = bitMask or 1
                        }
                        1 -> {
                            id = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, id)
                            bitMask = bitMask or 2
                        }
                        2 -> {
                            default = composite.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer, default)
                            bitMask = bitMask or 4
                        }
                        else -> throw UnknownFieldException(decodeElementIndex)
                    }
                }
            }

            composite.endStructure(descriptor)

            // "url" is required, the other elements are optional
            if (1 != (bitMask and 1)) throwMissingFieldException(bitMask, 1, descriptor)

            // For example, input {"id":"a"} gives mask 2, and 2 and 1 is 0, so the check throws.
            // Input {"url":null} gives mask 1 and builds a track whose fields are all null.
            return ThumbnailTrackSurrogate(url = url, id = id, default = default)
        }

        override fun serialize(encoder: Encoder, value: ThumbnailTrackSurrogate) {
            val composite = encoder.beginStructure(descriptor)

            composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.url)
            // Skipping a null id or default keeps it out of the output. Both are optional, so
            // decoding that output restores them as null.
            if (value.id != null) composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.id)
            if (value.default != null) composite.encodeNullableSerializableElement(descriptor, 2, BooleanSerializer, value.default)

            composite.endStructure(descriptor)
        }
    }
}
