/*
 * Converts a time-shift event with two required double fields, position and target, to and from a
 * kotlinx.serialization structure. Both methods use the descriptor's indices: 0 for position and 1
 * for target. Deserialize sets one bit per field read and refuses to build the event unless both
 * bits are set. Serialize always writes both fields in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Custom serializer for type `PlayerEvent.TimeShift`.
 */
@OptIn(InternalSerializationApi::class)
object TimeShiftSerializer : KSerializer<PlayerEvent.TimeShift> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.TimeShift", null, 2).apply {
        // Both elements are required, so if either is missing deserialize throws instead of
        // defaulting it to zero.
        addElement("position", isOptional = false)
        addElement("target", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.TimeShift {
        // Bit 0 marks position as read and bit 1 marks target; 0b11 means both arrived.
        var seen = 0
        // These zeros are placeholders only; the check after decoding keeps an unread field from
        // reaching the event.
        var position: Double = 0.toDouble()
        var target: Double = 0.toDouble()

        @Suppress("NAME_SHADOWING")

        val decoder = decoder.beginStructure(descriptor) as CompositeDecoder
        // In sequential mode the format supplies both elements in order, so both bits are set at
        // once.
        if (decoder.decodeSequentially()) {
            position = decoder.decodeDoubleElement(descriptor, 0)
            target = decoder.decodeDoubleElement(descriptor, 1)
            seen = 0b11
        } else
            loop@ while (true) {
                when (val i = decoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        position = decoder.decodeDoubleElement(descriptor, i)
                        seen = seen or 0b1
                    }
                    1 -> {
                        target = decoder.decodeDoubleElement(descriptor, i)
                        seen = seen or 0b10
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        decoder.endStructure(descriptor)

        // Masks seen to the two field bits and compares with 0b11. For example, if only position
        // was read, seen is 0b01, the check fails, and a missing-field exception is thrown for the
        // unset target bit.
        if (0b11 != seen and 0b11)
            throwMissingFieldException(seen, 0b11, descriptor)
        return PlayerEvent.TimeShift(
            position = position,
            target = target
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.TimeShift) {
        val output = encoder.beginStructure(descriptor)
        // Index order here matches the descriptor, which sequential decoders rely on to read
        // position before target.
        output.encodeDoubleElement(descriptor, 0, value.position)
        output.encodeDoubleElement(descriptor, 1, value.target)
        output.endStructure(descriptor)
    }
}
