/*
 * Converts the player's MetadataParsed source event to and from kotlinx.serialization formats as
 * two elements, metadata and type. deserialize reads them in order or by index, marks each in a
 * bit mask, and throws a missing-field exception unless both were read. serialize passes to
 * encodeMetadataParsed, which writes the elements in the same order. Unlike the nullable elements
 * of the other serializers here, both elements are non-null: metadata goes through a contextual
 * serializer and type is a plain string.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent.MetadataParsed
import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object MetadataParsedSerializer : KSerializer<MetadataParsed> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.SourceEvent.MetadataParsed", null, 2).apply {
        addElement("metadata", false)
        addElement("type", false)
    }

    override fun deserialize(decoder: Decoder): MetadataParsed {
        val inputClassDesc = descriptor
        var bitMask0 = 0
        var local0: Metadata? = null
        var local1: String? = null
        with(decoder.beginStructure(inputClassDesc)) {
            if (decodeSequentially()) {
                // The serializer for Metadata is resolved at run time from the format's
                // serializers module through ContextualSerializer.
                local0 = decodeSerializableElement(inputClassDesc, 0, ContextualSerializer(Metadata::class))
                bitMask0 = bitMask0 or Flags.FLAG_0
                local1 = decodeStringElement(inputClassDesc, 1)
                bitMask0 = bitMask0 or Flags.FLAG_1
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(inputClassDesc)) {
                        0 -> {
                            local0 = decodeSerializableElement(inputClassDesc, 0, ContextualSerializer(Metadata::class), local0)
                            bitMask0 = bitMask0 or Flags.FLAG_0
                        }
                        1 -> {
                            // A string is a primitive, so no previousValue is passed, and a
                            // repeated key simply overwrites local1.
                            local1 = decodeStringElement(inputClassDesc, 1)
                            bitMask0 = bitMask0 or Flags.FLAG_1
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(inputClassDesc)
        }

        // The mask is compared with 3. For example, input carrying only type leaves the mask at 2,
        // and the exception reports metadata as missing.
        if (bitMask0 != Flags.FLAG_0 or Flags.FLAG_1) {
            throwMissingFieldException(bitMask0, Flags.FLAG_0 or Flags.FLAG_1, inputClassDesc)
        }
        // Reaching this point means both flags are set, so both locals were assigned and the !!
        // assertions hold.
        return MetadataParsed(
            metadata = local0!!,
            type = local1!!
        )
    }

    override fun serialize(encoder: Encoder, value: MetadataParsed) {
        encoder.encodeMetadataParsed(value)
    }

    fun Encoder.encodeMetadataParsed(value: MetadataParsed) {
        val outputClassDesc = descriptor
        with(beginStructure(outputClassDesc)) {
            encodeSerializableElement(outputClassDesc, 0, ContextualSerializer(Metadata::class), value.metadata)
            encodeStringElement(outputClassDesc, 1, value.type)
            endStructure(outputClassDesc)
        }
    }

    private object Flags {
        const val FLAG_0 = 0x1
        const val FLAG_1 = 0x2
    }
}
