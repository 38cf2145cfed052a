/*
 * Holds three angles, pitch, roll and yaw, as non-null doubles in a serializable data class whose
 * nested serializer is bound through the @Serializable annotation. All three elements are
 * required. Decoding reads them as double primitives into local variables, tracks which arrived in
 * a three-bit mask, and rejects input that is missing any angle. Encoding always writes all three
 * in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = ViewingDirectionSurrogate.ViewingDirectionSurrogateSerializer::class)
internal data class ViewingDirectionSurrogate(
    val pitch: Double,
    val roll: Double,
    val yaw: Double
) {
    companion object {
    }

    object ViewingDirectionSurrogateSerializer : GeneratedSerializer<ViewingDirectionSurrogate> {
        /**
         * Passing this lets the descriptor draw element descriptors from childSerializers. The
         * three non-optional elements line up with mask bits 1, 2 and 4.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.ViewingDirectionSurrogate", this, 3).apply {
            addElement("pitch", false)
            addElement("roll", false)
            addElement("yaw", false)
        }

        /**
         * One double serializer per element, in the same order as the descriptor's indices.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            DoubleSerializer,
            DoubleSerializer,
            DoubleSerializer
        )

        override fun deserialize(decoder: Decoder): ViewingDirectionSurrogate {
            val composite = decoder.beginStructure(descriptor)

            // These 0.0 starting values are never returned, because if any angle is absent the
            // mask check below throws before the object is built.
            var pitch = 0.0
            var roll = 0.0
            var yaw = 0.0
            var bitMask: Int = 0
            if (composite.decodeSequentially()) {
                pitch = composite.decodeDoubleElement(descriptor, 0)
                roll = composite.decodeDoubleElement(descriptor, 1)
                yaw = composite.decodeDoubleElement(descriptor, 2)
                // Sequential decoders provide all three angles in order, so the mask is set to 7
                // (0b111) directly.
                bitMask = 7
            } else {
                loop@
                while (true) {
                    when (val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            pitch = composite.decodeDoubleElement(descriptor, 0)
                            bitMask = bitMask or 1
                        }
                        1 -> {
                            roll = composite.decodeDoubleElement(descriptor, 1)
                            bitMask = bitMask or 2
                        }
                        2 -> {
                            // A repeated angle element overwrites the earlier value, so the last
                            // one read wins.
                            yaw = composite.decodeDoubleElement(descriptor, 2)
                            bitMask = bitMask or 4
                        }
                        else -> throw UnknownFieldException(decodeElementIndex)
                    }
                }
            }

            composite.endStructure(descriptor)

            // all three angles are required
            if (7 != (bitMask and 7)) throwMissingFieldException(bitMask, 7, descriptor)

            // This line is reached only when the mask is 7. For example, input with only pitch and
            // yaw gives mask 5 (1 or 4), and 5 and 7 is 5, so the check above throws instead.
            return ViewingDirectionSurrogate(pitch = pitch, roll = roll, yaw = yaw)
        }

        override fun serialize(encoder: Encoder, value: ViewingDirectionSurrogate) {
            val composite = encoder.beginStructure(descriptor)

            composite.encodeDoubleElement(descriptor, 0, value.pitch)
            composite.encodeDoubleElement(descriptor, 1, value.roll)
            composite.encodeDoubleElement(descriptor, 2, value.yaw)

            composite.endStructure(descriptor)
        }
    }
}
