/*
 * Converts the player's source warning event to and from a structure of a warning code (element 0)
 * and a message string (element 1). The code goes through SourceWarningCodeSerializer, and the
 * message uses the decoder's plain string primitive, so neither field is read as nullable. A bit
 * mask collects which elements were seen and is checked after the structure ends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object SourceWarningSerializer : KSerializer<SourceEvent.Warning> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Warning", null, 2).apply {
        addElement("code", false)
        addElement("message", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.Warning {
        val composite = decoder.beginStructure(descriptor)

        var code: SourceWarningCode? = null
        var message: String? = null
        var bitMask: Int = 0
        // Sequential decoders deliver both elements in order, so the mask is set to 3 directly.
        if (composite.decodeSequentially()) {
            code = composite.decodeSerializableElement(descriptor, 0, SourceWarningCodeSerializer, null)
            message = composite.decodeStringElement(descriptor, 1)
            bitMask = 3
        } else {
            loop@
            while (true) {
                when (val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        code = composite.decodeSerializableElement(descriptor, 0, SourceWarningCodeSerializer, code)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        // A repeated message element simply overwrites the earlier string, because
                        // no previous value is passed for primitives.
                        message = composite.decodeStringElement(descriptor, 1)
                        bitMask = bitMask or 2
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }

        composite.endStructure(descriptor)

        // both elements are required
        if (3 != (bitMask and 3)) throwMissingFieldException(bitMask, 3, descriptor)

        // After the mask check, code and message have both been assigned by non-nullable decoders,
        // so the !! assertions do not throw. For example, input with only a message gives mask 2,
        // and 2 and 3 is 2, so the check above throws first.
        return SourceEvent.Warning(code = code!!, message = message!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.Warning) {
        val composite = encoder.beginStructure(descriptor)

        composite.encodeSerializableElement(descriptor, 0, SourceWarningCodeSerializer, value.code)
        composite.encodeStringElement(descriptor, 1, value.message)

        composite.endStructure(descriptor)
    }
}
