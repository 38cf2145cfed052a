/*
 * Converts a PlaylistTransition event to and from a two-element structure holding the source being
 * left and the source being entered. Both elements are required: serialize always writes both, and
 * deserialize records each one it reads in a bitmask. It then throws a missing-field error unless
 * both bits are set. The two elements use different serializers for Source, so only the second can
 * be overridden through the serializers module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object PlaylistTransitionSerializer : KSerializer<PlayerEvent.PlaylistTransition> {

    /**
     * Elements added without isOptional are required, which the mask check in deserialize
     * enforces.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.PlaylistTransition", null, 2)

    init {
        descriptor.addElement("from")
        descriptor.addElement("to")
    }

    /**
     * Polymorphic serialization writes the concrete Source subtype together with a class
     * discriminator, and needs that subtype registered for Source in the serializers module.
     */
    private val polymorphicSerializerSource = PolymorphicSerializer(Source::class)
    /**
     * Looks for a serializer registered contextually for Source first, and falls back to the
     * polymorphic one when none is found.
     */
    private val contextualSerializerSource =
        ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray())

    /**
     * Each element must be written with the same serializer deserialize reads it with: polymorphic
     * for from, contextual for to.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.PlaylistTransition) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)

        output.encodeSerializableElement(descriptor, 0, polymorphicSerializerSource, value.from)

        output.encodeSerializableElement(descriptor, 1, contextualSerializerSource, value.to)

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.PlaylistTransition {
        val input: CompositeDecoder = decoder.beginStructure(descriptor)

        var index = 0
        var from: Source? = null
        var to: Source? = null

        var bitMask0 = 0

        if (input.decodeSequentially()) {
            // Mask 3 sets bits 0 and 1, meaning both elements were read in order.
            bitMask0 = 3
            from = input.decodeSerializableElement(descriptor, 0, polymorphicSerializerSource)
            to = input.decodeSerializableElement(descriptor, 1, contextualSerializerSource)
        } else {
            index = input.decodeElementIndex(descriptor)
            mainloop@ while (true) {
                when (index) {
                    DECODE_DONE -> break@mainloop
                    0 -> {
                        from = input.decodeSerializableElement(descriptor, 0, polymorphicSerializerSource, from)
                        bitMask0 = bitMask0 or (1 shl 0)
                        index = input.decodeElementIndex(descriptor)
                    }
                    1 -> {
                        to = input.decodeSerializableElement(descriptor, 1, contextualSerializerSource, to)
                        bitMask0 = bitMask0 or (1 shl 1)
                        index = input.decodeElementIndex(descriptor)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor)

        // Example: input with only from sets bitMask0 to 1. Since 1 and 3 is 1, not 3, a
        // MissingFieldException naming the to element is thrown. Reaching the return therefore
        // means both locals were assigned.
        if (3 != (bitMask0 and 3)) {
            throwMissingFieldException(bitMask0, 3, descriptor)
        }

        return PlayerEvent.PlaylistTransition(
            from = from!!,
            to = to!!
        )
    }
}
