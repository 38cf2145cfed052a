/*
 * Converts SourceEvent.Error to and from a structure with two required elements. "code" goes
 * through SourceErrorCodeSerializer, and "message" is a plain string. Bits 0 and 1 of seen track
 * which elements have been read. The mask must equal 3 once the structure is closed, or a
 * missing-field error is thrown. Only these two values are written, and decoding supplies null for
 * the event's third constructor argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object SourceErrorSerializer : KSerializer<SourceEvent.Error> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Error", null, 2).apply {
            addElement("code", false)
            addElement("message", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.Error) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): SourceEvent.Error {
        val dec = decoder.beginStructure(descriptor)
        var code: SourceErrorCode? = null
        var message: String? = null
        var seen: Int
        var decoding: Boolean
        if (dec.decodeSequentially()) {
            // The null passed here is the previous value for the element, not a default for the
            // code.
            code = dec.decodeSerializableElement(descriptor, 0, SourceErrorCodeSerializer, null)
            message = dec.decodeStringElement(descriptor, 1)
            seen = 3
        } else {
            decoding = true
            seen = 0
            while (decoding) {
                when (val idx = dec.decodeElementIndex(descriptor)) {
                    0 -> {
                        // On a repeated index, the code decoded earlier is passed as the previous
                        // value.
                        code = dec.decodeSerializableElement(descriptor, 0, SourceErrorCodeSerializer, code)
                        seen = seen or 1
                    }
                    1 -> {
                        message = dec.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    -1 -> decoding = false
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        dec.endStructure(descriptor)
        // Example: input with only message gives seen = 2, and 2 and 3 = 2, which is not 3. This
        // reports code as missing before code!! could throw.
        if (3 != (seen and 3)) throwMissingFieldException(seen, 3, descriptor)
        // The third constructor argument has no element in the descriptor and is not encoded, so
        // every decoded error gets null there.
        return SourceEvent.Error(
            code = code!!,
            message = message!!,
            null,
        )
    }

    private fun encodeValue(encoder: Encoder, value: SourceEvent.Error) {
        val enc = encoder.beginStructure(descriptor)
        // The code is written first and the message second, matching the element indices the
        // decoder expects.
        enc.encodeSerializableElement(descriptor, 0, SourceErrorCodeSerializer, value.code)
        enc.encodeStringElement(descriptor, 1, value.message)
        enc.endStructure(descriptor)
    }
}
