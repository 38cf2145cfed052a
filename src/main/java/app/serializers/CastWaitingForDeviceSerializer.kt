/*
 * Serializes PlayerEvent.CastWaitingForDevice as a single-element structure, castPayload, and
 * hands the payload's own encoding to the contextual serializer registered for CastPayload.
 * serialize writes the payload at index 0. deserialize reads index 0 either directly, when the
 * format decodes sequentially, or through the element-index loop, and then builds the event from
 * the result. The contextual serializer is looked up in the encoder's or decoder's serializers
 * module when it runs. If no CastPayload serializer is registered there, either direction fails.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.CastPayload
import kotlinx.serialization.ContextualSerializer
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

object CastWaitingForDeviceSerializer : KSerializer<PlayerEvent.CastWaitingForDevice> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastWaitingForDevice") {
            element("castPayload", ContextualSerializer(CastPayload::class).descriptor)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastWaitingForDevice {
        // Stays null if the input omits element 0, which triggers the MissingFieldException when
        // the event is built.
        var castPayload: CastPayload? = null

        decoder.decodeStructure(descriptor) {
            // Formats that decode in declaration order read every element directly
            if (decodeSequentially()) {
                castPayload = decodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(CastPayload::class),
                    null
                )
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        // The current castPayload is passed as the previous value so a repeated
                        // element can be merged by formats that support it; the literal 0 here
                        // equals the matched index.
                        0 -> castPayload = decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(CastPayload::class),
                            castPayload
                        )
                        // DECODE_DONE ends the structure; any index other than 0 is rejected with
                        // UnknownFieldException rather than skipped.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Runs only after decodeStructure has finished and closed the structure, so the null check
        // sees the final decoded state.
        return PlayerEvent.CastWaitingForDevice(
            castPayload ?: throw MissingFieldException("castPayload", descriptor.serialName)
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastWaitingForDevice) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(CastPayload::class),
                value.castPayload
            )
        }
    }
}
