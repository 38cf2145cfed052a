/*
 * Converts the player's SubtitleChanged source event to and from kotlinx.serialization formats as
 * two subtitle-track elements, each of which may be null but must be present. deserialize reads
 * them in fixed order or by index, tracks which ones it saw in a bit mask, and throws a
 * missing-field exception if either is absent. serialize passes to encodeSubtitleChanged, which
 * writes both elements in descriptor order. The serializer for SubtitleTrack values is resolved at
 * run time by ContextualSerializer from the format's serializers module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent.SubtitleChanged
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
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
internal object SubtitleChangedSerializer : KSerializer<SubtitleChanged> {
    /**
     * The serial names differ from the event's properties: sourceSubtitle holds oldSubtitleTrack
     * at index 0, and targetSubtitle holds newSubtitleTrack at index 1. The decode and encode
     * sides must keep this mapping in step.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.SourceEvent.SubtitleChanged", null, 2).apply {
        addElement("sourceSubtitle", false)
        addElement("targetSubtitle", false)
    }

    override fun deserialize(decoder: Decoder): SubtitleChanged {
        val inputClassDesc = descriptor
        var bitMask0 = 0
        var local0: SubtitleTrack? = null
        var local1: SubtitleTrack? = null
        with(decoder.beginStructure(inputClassDesc)) {
            if (decodeSequentially()) {
                local0 = decodeNullableSerializableElement(inputClassDesc, 0, ContextualSerializer(SubtitleTrack::class))
                bitMask0 = bitMask0 or Flags.FLAG_0
                local1 = decodeNullableSerializableElement(inputClassDesc, 1, ContextualSerializer(SubtitleTrack::class))
                bitMask0 = bitMask0 or Flags.FLAG_1
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(inputClassDesc)) {
                        0 -> {
                            // A repeated key is decoded again, with the earlier track passed as
                            // previousValue.
                            local0 = decodeNullableSerializableElement(inputClassDesc, 0, ContextualSerializer(SubtitleTrack::class), local0)
                            bitMask0 = bitMask0 or Flags.FLAG_0
                        }
                        1 -> {
                            local1 = decodeNullableSerializableElement(inputClassDesc, 1, ContextualSerializer(SubtitleTrack::class), local1)
                            bitMask0 = bitMask0 or Flags.FLAG_1
                        }
                        // DECODE_DONE ends the loop, and any other index outside 0 and 1 throws
                        // UnknownFieldException.
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(inputClassDesc)
        }

        // The mask is compared with 3. An input with only sourceSubtitle leaves the mask at 1, and
        // the exception names targetSubtitle. A key that is present with a null value still sets
        // its flag.
        if (bitMask0 != Flags.FLAG_0 or Flags.FLAG_1) {
            throwMissingFieldException(bitMask0, Flags.FLAG_0 or Flags.FLAG_1, inputClassDesc)
        }
        return SubtitleChanged(
            oldSubtitleTrack = local0,
            newSubtitleTrack = local1
        )
    }

    override fun serialize(encoder: Encoder, value: SubtitleChanged) {
        encoder.encodeSubtitleChanged(value)
    }

    fun Encoder.encodeSubtitleChanged(value: SubtitleChanged) {
        val outputClassDesc = descriptor
        with(beginStructure(outputClassDesc)) {
            encodeNullableSerializableElement(outputClassDesc, 0, ContextualSerializer(SubtitleTrack::class), value.oldSubtitleTrack)
            encodeNullableSerializableElement(outputClassDesc, 1, ContextualSerializer(SubtitleTrack::class), value.newSubtitleTrack)
            endStructure(outputClassDesc)
        }
    }

    private object Flags {
        const val FLAG_0 = 0x1
        const val FLAG_1 = 0x2
    }
}
