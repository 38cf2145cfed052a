/*
 * Converts PlayerEvent.Error to a structure with two required elements: code at index 0, written
 * through PlayerErrorCodeSerializer, and message at index 1. Decoding records each element it
 * reads in a bit mask, with bit 1 for code and bit 2 for message, and fails unless both bits are
 * set. The event is rebuilt with null as its third argument, so that value is not carried through
 * serialization.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PlayerErrorSerializer : KSerializer<PlayerEvent.Error> {

    override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Error") {
        element("code", PlayerErrorCodeSerializer.descriptor)
        element("message", String.serializer().descriptor)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Error) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, PlayerErrorCodeSerializer, value.code)
        encodeStringElement(descriptor, 1, value.message)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Error {
        return decoder.decodeStructure(descriptor) {
            var code: PlayerErrorCode? = null
            var message: String? = null
            var seen = 0

            // Sequential mode reads both elements in order, so the mask is set to 3 at once.
            if (decodeSequentially()) { // sequential decoding protocol
                code = decodeSerializableElement(descriptor, 0, PlayerErrorCodeSerializer, null)
                message = decodeStringElement(descriptor, 1)
                seen = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            code = decodeSerializableElement(descriptor, 0, PlayerErrorCodeSerializer, code)
                            seen = seen or 1
                        }
                        1 -> {
                            message = decodeStringElement(descriptor, 1)
                            seen = seen or 2
                        }
                        -1 -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Example: input holding only message leaves seen at 2, and 2 and 3 gives 2, not 3, so
            // the call throws and reports code as missing.
            if ((seen and 3) != 3) {
                throwMissingFieldException(seen, 3, descriptor)
            }
            // The mask check ensures both variables were assigned, so the non-null assertions do
            // not fail on absent input.
            PlayerEvent.Error(code!!, message!!, null)
        }
    }
}
