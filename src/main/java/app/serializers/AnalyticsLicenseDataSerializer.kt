/*
 * Converts AnalyticsLicenseData to and from a structure with one element, "key", which is a
 * nullable string. serialize writes that element through the nullable String serializer.
 * deserialize reads it back either in one fixed-order pass or by index, then rebuilds the object.
 * A key that is present but null is kept apart from a key that is absent: the first gives data
 * with a null key, and the second fails.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.data.AnalyticsLicenseData

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object AnalyticsLicenseDataSerializer : KSerializer<AnalyticsLicenseData> {
    /**
     * Index 0 in every encode and decode call below refers to this "key" element. The serial name
     * given here is also the name MissingFieldException reports.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.data.AnalyticsLicenseData") {
        element<String?>("key")
    }

    override fun serialize(encoder: Encoder, value: AnalyticsLicenseData) {
        with (encoder.beginStructure(descriptor)) {
            // The nullable variant writes a null marker for a null key, so the element is still
            // emitted and reads back as seen.
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.key)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): AnalyticsLicenseData {
        with(decoder.beginStructure(descriptor)) {
            var key: String? = null
            // The key may be null, so its presence is tracked separately
            var keySeen = false

            // When the format promises every element in declaration order, element 0 is read
            // directly and marked as seen without asking for indices.
            if (decodeSequentially()) { // sequential decoding protocol
                key = decodeNullableSerializableElement(descriptor, 0, String.serializer())
                keySeen = true
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The earlier value is handed over as the previous value, so a
                            // repeated "key" is read again instead of being rejected.
                            key = decodeNullableSerializableElement(descriptor, 0, String.serializer(), key)
                            keySeen = true
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            endStructure(descriptor)
            // This check runs only after endStructure has closed the structure. For example, {}
            // throws here, while {"key": null} gives AnalyticsLicenseData with a null key.
            if (!keySeen) throw MissingFieldException("key", descriptor.serialName)
            return AnalyticsLicenseData(
                key = key,
            )
        }
    }
}
