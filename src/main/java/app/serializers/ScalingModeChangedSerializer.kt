/*
 * Serializes PlayerEvent.ScalingModeChanged as a two-element structure, from and to, with each
 * ScalingMode handled by one shared enum serializer. serialize writes index 0 and then index 1.
 * deserialize reads them either in order or by index, and collects every element that stayed null.
 * If any are missing, it throws one MissingFieldException listing them before building the event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.ScalingMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.EnumSerializer

internal object ScalingModeChangedSerializer : KSerializer<PlayerEvent.ScalingModeChanged> {
    /**
     * Shared by both elements in both directions; it is built from ScalingMode.values(), so its
     * entries follow the enum's declaration order.
     */
    private val scalingModeSerializer =
        EnumSerializer("com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values())

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.ScalingModeChanged") {
            element("from", scalingModeSerializer.descriptor)
            element("to", scalingModeSerializer.descriptor)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.ScalingModeChanged {
        var from: ScalingMode? = null
        var to: ScalingMode? = null

        decoder.decodeStructure(descriptor) {
            // Formats that decode in declaration order read every element directly
            if (decodeSequentially()) {
                // In sequential mode the order is fixed: index 0 is read into from first, then
                // index 1 into to.
                from = decodeSerializableElement(descriptor, 0, scalingModeSerializer, null)
                to = decodeSerializableElement(descriptor, 1, scalingModeSerializer, null)
            } else {
                while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        // Each branch passes its own current value as the previous one, so a
                        // repeated element can be merged or simply replaced by the later value.
                        0 -> from = decodeSerializableElement(descriptor, i, scalingModeSerializer, from)
                        1 -> to = decodeSerializableElement(descriptor, i, scalingModeSerializer, to)
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }

        // Every missing element is reported at once
        val missingFields = listOfNotNull(
            "from".takeIf { from == null },
            "to".takeIf { to == null }
        )
        // For example, if the input has only to, the list is ["from"] and only from is named; if
        // both are absent, both names are reported together.
        if (missingFields.isNotEmpty()) {
            throw MissingFieldException(missingFields, descriptor.serialName)
        }

        // The non-null assertions cannot fail here, because the check above has already thrown for
        // any null.
        return PlayerEvent.ScalingModeChanged(from!!, to!!)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.ScalingModeChanged) {
        // encodeStructure returns Unit, so the return passes on no value.
        return encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, scalingModeSerializer, value.from)
            encodeSerializableElement(descriptor, 1, scalingModeSerializer, value.to)
        }
    }
}
