/*
 * Converts the cast-started event to and from a structure with one element, deviceName, which is
 * required even though its value may be null. Decoding marks that element in a one-bit mask and
 * fails if it never arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object CastStartedSerializer : KSerializer<PlayerEvent.CastStarted> {
    /**
     * deviceName is index 0 and not optional, so every encoding carries the key, whether or not
     * its value is null.
     */
    override val descriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.CastStarted", null, 1).apply {
        addElement("deviceName", false)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastStarted) {
        val output = encoder.beginStructure(descriptor)

        output.encodeNullableSerializableElement(descriptor, 0,
                String.serializer(), value.deviceName)

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastStarted {
        val input = decoder.beginStructure(descriptor)
        var bitMask0 = 0
        var deviceName: String? = null
        // A sequential format hands over the single element directly. Other formats are looped
        // until DECODE_DONE, and any index other than 0 is rejected.
        if (input.decodeSequentially()) {
            deviceName = input.decodeNullableSerializableElement(descriptor, 0,
                    String.serializer(), null)
            bitMask0 = bitMask0 or 1
        } else {
            var done = false
            while (!done) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        // The value read so far is passed as the previous value, for the case
                        // where deviceName appears more than once.
                        deviceName = input.decodeNullableSerializableElement(descriptor, 0,
                                String.serializer(), deviceName)
                        bitMask0 = bitMask0 or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor)

        val mask0 = 1
        // Example: with no deviceName, bitMask0 is 0, 0 and 1 is 0, and 0 xor 1 is 1, so the
        // missing-field exception is thrown. An explicit null still sets the bit and passes.
        if (bitMask0 and mask0 xor mask0 != 0) {
            throwMissingFieldException(bitMask0, mask0, descriptor)
        }

        return PlayerEvent.CastStarted(deviceName)
    }

}
