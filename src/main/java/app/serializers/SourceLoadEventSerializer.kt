/*
 * Converts a source Load event to and from a structure with one required element, the loaded
 * source. The source goes through a contextual serializer that prefers a Source serializer
 * registered in the serializers module and otherwise falls back to polymorphic handling.
 * deserialize reads the element in either sequential or keyed mode, and tracks its presence in bit
 * 0. It throws a missing-field error if the element never appeared.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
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
object SourceLoadEventSerializer : KSerializer<SourceEvent.Load> {

    /**
     * The count of 1 matches the single addElement call below. The element is required because no
     * isOptional flag is passed.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Load", null, 1)

    init {
        descriptor.addElement("source")
    }

    private val contextualSerializerSource =
        ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray())

    override fun serialize(encoder: Encoder, value: SourceEvent.Load) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)

        output.encodeSerializableElement(descriptor, 0, contextualSerializerSource, value.source)

        output.endStructure(descriptor)
    }

    /**
     * An input object with no source element, or with any element index other than 0, fails
     * instead of producing an event.
     */
    override fun deserialize(decoder: Decoder): SourceEvent.Load {
        val input: CompositeDecoder = decoder.beginStructure(descriptor)

        var index = 0
        var source: Source? = null

        var bitMask0 = 0

        if (input.decodeSequentially()) {
            bitMask0 = 1
            source = input.decodeSerializableElement(descriptor, 0, contextualSerializerSource)
        } else {
            index = input.decodeElementIndex(descriptor)
            mainloop@ while (true) {
                when (index) {
                    DECODE_DONE -> break@mainloop
                    0 -> {
                        // If the source element appears more than once, the earlier value is
                        // handed to the format, and otherwise the later one replaces it.
                        source = input.decodeSerializableElement(descriptor, 0, contextualSerializerSource, source)
                        bitMask0 = bitMask0 or (1 shl 0)
                        index = input.decodeElementIndex(descriptor)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor)

        // Example: an empty object leaves bitMask0 at 0. Since 0 and 1 is 0, not 1, the
        // missing-field error names source, and the !! below is never reached with null.
        if (1 != (bitMask0 and 1)) {
            throwMissingFieldException(bitMask0, 1, descriptor)
        }

        return SourceEvent.Load(
            source = source!!
        )
    }
}
