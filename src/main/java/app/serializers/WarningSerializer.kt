/*
 * Serializer that encodes PlayerEvent.Warning as a two-element structure of code and message. The
 * code element is handled by PlayerWarningCodeSerializer in both directions, while message is a
 * plain string. Decoding marks each element it sees in a bitmask and throws a missing-field error
 * unless both appear. Because of that check, the non-null assertions used to build the result
 * cannot fail on incomplete input.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object WarningSerializer : KSerializer<PlayerEvent.Warning> {
    override val descriptor: SerialDescriptor = run {
        // The indices set here, 0 for code and 1 for message, are the ones both methods pass to
        // the decoder and encoder.
        val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Warning", null, 2)
        descriptor.addElement("code", false)
        descriptor.addElement("message", false)
        descriptor
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Warning {
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        var code: PlayerWarningCode? = null
        var message: String? = null
        var bitMask0: Int = 0
        if (dec.decodeSequentially()) {
            // The current code, null on the first read, is passed as the previous value for the
            // element serializer.
            code = dec.decodeSerializableElement(descriptor, 0, PlayerWarningCodeSerializer, code)
            bitMask0 = bitMask0 or 0b00000001
            message = dec.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0b00000010
        } else {
            var endOfStruct = false
            while (!endOfStruct) {
                // Any index other than 0, 1 or DECODE_DONE raises UnknownFieldException. A
                // repeated element replaces the value read earlier.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> endOfStruct = true
                    0 -> {
                        code = dec.decodeSerializableElement(descriptor, 0, PlayerWarningCodeSerializer, code)
                        bitMask0 = bitMask0 or 0b00000001
                    }
                    1 -> {
                        message = dec.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0b00000010
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // both fields are required
        if (bitMask0 and 0b00000011 != 0b00000011) {
            throwMissingFieldException(bitMask0, 0b00000011, descriptor)
        }

        return PlayerEvent.Warning(code!!, message!!)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Warning) {
        val dec: CompositeEncoder = encoder.beginStructure(descriptor)
        // Elements are written in descriptor order, so formats that decode sequentially read code
        // first and then message.
        dec.encodeSerializableElement(descriptor, 0, PlayerWarningCodeSerializer, value.code)
        dec.encodeStringElement(descriptor, 1, value.message)
        dec.endStructure(descriptor)
    }
}
