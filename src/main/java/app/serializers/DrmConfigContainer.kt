/*
 * Holds a DRM license URL and optional HTTP headers, and maps them to a structure with the keys
 * LA_URL and headers. The nested serializer implements the library's GeneratedSerializer, exposes
 * its per-element serializers through childSerializers(), and hands writing to the companion's
 * writeSelf, which leaves out null fields. Reading accepts the elements in any order, or none at
 * all, since both are optional and default to null. Unknown indexes are rejected.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@Serializable(with = DrmConfigContainer.DrmConfigContainerSerializer::class)
internal data class DrmConfigContainer(
    val licenseUrl: String? = null,
    val headers: List<HttpHeader>? = null,
) {
    @OptIn(InternalSerializationApi::class)
    object DrmConfigContainerSerializer : GeneratedSerializer<DrmConfigContainer> {
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.json.serializers.DrmConfigContainer") {
            // The serial name LA_URL, not the property name, is the key read and written for
            // licenseUrl at index 0.
            element<String?>("LA_URL", isOptional = true)
            element("headers", ListSerializer(HttpHeader.HttpHeaderSerializer).nullable.descriptor, isOptional = true)
        }

        override fun serialize(encoder: Encoder, value: DrmConfigContainer) {
            encoder.encodeStructure(descriptor) {
                writeSelf(value, this, descriptor)
            }
        }

        /**
         * Index 0 is built here as a nullable String serializer because the companion array holds
         * null in that slot. Index 1 wraps the companion's list serializer as nullable.
         */
        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(String.serializer().nullable, (childSerializers[1] as KSerializer<List<HttpHeader>>).nullable)

        override fun deserialize(decoder: Decoder): DrmConfigContainer {
            var licenseUrl: String? = null
            var headers: List<HttpHeader>? = null

            decoder.decodeStructure(descriptor) {
                if (decodeSequentially()) {
                    licenseUrl = decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                    headers = decodeNullableSerializableElement(descriptor, 1, childSerializers[1] as KSerializer<List<HttpHeader>>, null)
                } else {
                    loop@while (true) {
                        when (val index = decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> break@loop
                            // If a key repeats, the value read so far is handed back as the
                            // previous value for that element.
                            0 -> licenseUrl = decodeNullableSerializableElement(descriptor, 0, String.serializer(), licenseUrl)
                            1 -> headers = decodeNullableSerializableElement(descriptor, 1, childSerializers[1] as KSerializer<List<HttpHeader>>, headers)
                            else -> throw UnknownFieldException(index)
                        }
                    }
                }
            }

            // No missing-field check is needed, because an absent key leaves its field null; an
            // empty structure yields DrmConfigContainer(null, null).
            return DrmConfigContainer(
                licenseUrl = licenseUrl,
                headers = headers,
            )
        }
    }

    companion object {
        // Element serializers by index; licenseUrl uses String.serializer() directly
        private val childSerializers: Array<KSerializer<*>?> = arrayOf(null, ListSerializer(HttpHeader.HttpHeaderSerializer))


        @JvmStatic
        fun writeSelf(self: DrmConfigContainer, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.licenseUrl != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.licenseUrl)
            }
            // Headers are only written when present
            if (self.headers != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, childSerializers[1] as KSerializer<List<HttpHeader>>, self.headers)
            }
        }
    }
}
