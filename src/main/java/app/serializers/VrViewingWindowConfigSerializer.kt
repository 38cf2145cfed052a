/*
 * Converts a VrViewingWindowConfig to and from four optional double elements, maxPitch, maxYaw,
 * minPitch and minYaw, with defaults of 90, 360, -90 and 0. Deserialize records in a bit mask
 * which elements arrived and fills each absent one with its default, so even an empty structure
 * yields a full config. Serialize omits any element equal to its default unless the format asks
 * for defaults. The defaults appear in both methods and must be kept equal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.vr.VrViewingWindowConfig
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object VrViewingWindowConfigSerializer : KSerializer<VrViewingWindowConfig> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.vr.VrViewingWindowConfig", null, 4).apply {
            // This local helper marks every element optional, which is why deserialize has no
            // missing-field check.
            fun PluginGeneratedSerialDescriptor.addOptionalElement(name: String) = addElement(name, true)
            addOptionalElement("maxPitch")
            addOptionalElement("maxYaw")
            addOptionalElement("minPitch")
            addOptionalElement("minYaw")
        }

    override fun deserialize(decoder: Decoder): VrViewingWindowConfig {
        val desc = descriptor
        // The config is built inside the decoding block and returned as that block's result.
        return decoder.decodeStructure(desc) {
            var maxPitch = 0.0
            var maxYaw = 0.0
            var minPitch = 0.0
            var minYaw = 0.0
            // Bits 0x1, 0x2, 0x4 and 0x8 follow descriptor indices 0 to 3.
            var last = 0x0
            if (decodeSequentially()) {
                maxPitch = decodeDoubleElement(desc, 0)
                maxYaw = decodeDoubleElement(desc, 1)
                minPitch = decodeDoubleElement(desc, 2)
                minYaw = decodeDoubleElement(desc, 3)
                last = 0xF
            } else {
                do {
                    when (val i = decodeElementIndex(desc)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            last = last or 0x1;
                            maxPitch = decodeDoubleElement(desc, i)
                        }
                        1 -> {
                            last = last or 0x2;
                            maxYaw = decodeDoubleElement(desc, i)
                        }
                        2 -> {
                            last = last or 0x4;
                            minPitch = decodeDoubleElement(desc, i)
                        }
                        3 -> {
                            last = last or 0x8;
                            minYaw = decodeDoubleElement(desc, i)
                        }
                        else -> throw UnknownFieldException(i)
                    }
                } while (true)
            }
            // For input holding only maxYaw = 180, last is 0x2, giving maxPitch 90, maxYaw 180,
            // minPitch -90 and minYaw 0.
            VrViewingWindowConfig(
                if (last and 0x1 == 0) 90.0 else maxPitch,
                if (last and 0x2 == 0) 360.0 else maxYaw,
                if (last and 0x4 == 0) -90.0 else minPitch,
                if (last and 0x8 == 0) 0.0 else minYaw,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: VrViewingWindowConfig) {
        val desc = descriptor
        encoder.encodeStructure(desc) {
            // Skipping defaults loses nothing, because deserialize restores the same values for
            // absent elements.
            if (shouldEncodeElementDefault(desc, 0) || value.maxPitch.compareTo(90.0) != 0)
                encodeDoubleElement(desc, 0, value.maxPitch)
            if (shouldEncodeElementDefault(desc, 1) || value.maxYaw.compareTo(360.0) != 0)
                encodeDoubleElement(desc, 1, value.maxYaw)
            if (shouldEncodeElementDefault(desc, 2) || value.minPitch.compareTo(-90.0) != 0)
                encodeDoubleElement(desc, 2, value.minPitch)
            // Double.compareTo ranks -0.0 below 0.0, so a minYaw of -0.0 is not treated as the
            // default and is written.
            if (shouldEncodeElementDefault(desc, 3) || value.minYaw.compareTo(0.0) != 0)
                encodeDoubleElement(desc, 3, value.minYaw)
        }
    }
}
