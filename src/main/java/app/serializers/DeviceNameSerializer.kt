/*
 * Converts DeviceDescription.DeviceName to and from a structure holding one required string
 * element, "name". serialize writes it with encodeStringElement. deserialize reads it either
 * sequentially or by index, and fails if it never arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.DeviceDescription

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object DeviceNameSerializer : KSerializer<DeviceDescription.DeviceName> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.DeviceDescription.DeviceName") {
        // The element is non-nullable, so decodeStringElement always expects a real string here.
        element<String>("name")
    }

    override fun serialize(encoder: Encoder, value: DeviceDescription.DeviceName) {
        with (encoder.beginStructure(descriptor)) {
            encodeStringElement(descriptor, 0, value.name)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): DeviceDescription.DeviceName {
        with(decoder.beginStructure(descriptor)) {
            // Because the element cannot be null, a null left here after decoding can only mean
            // "name" was absent. No separate seen flag is needed, unlike a nullable field.
            var name: String? = null

            if (decodeSequentially()) { // sequential decoding protocol
                name = decodeStringElement(descriptor, 0)
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        // A repeated "name" overwrites the earlier one, so the last value read
                        // wins.
                        0 -> name = decodeStringElement(descriptor, 0)
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            endStructure(descriptor)
            // For example, {"name": "x"} gives DeviceName("x"), while {} leaves name null and
            // throws MissingFieldException for "name".
            return DeviceDescription.DeviceName(
                name = name ?: throw MissingFieldException("name", descriptor.serialName),
            )
        }
    }
}
