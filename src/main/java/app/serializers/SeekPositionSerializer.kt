/*
 * Converts SeekPosition to and from a two-element structure of source and time, both required.
 * serialize writes the source through a contextual lookup and the time as a double. deserialize
 * reads them in either sequential or indexed mode, tracks which were seen in a bit mask and fails
 * unless both were present.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object SeekPositionSerializer: KSerializer<SeekPosition> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        SeekPosition::class.qualifiedName!!, null, 2
    ).apply {
        addElement("source", false)
        addElement("time", false)
    }

    override fun serialize(encoder: Encoder, value: SeekPosition) {
        val serialDescriptor = descriptor
        val cStructure = encoder.beginStructure(serialDescriptor)
        // The contextual serializer uses whatever serializer the format's module registers for
        // Source and falls back to polymorphic serialization of Source when none is registered;
        // deserialize builds the same serializer so both directions agree.
        cStructure.encodeSerializableElement(
            serialDescriptor, 0,
            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()), value.source
        )
        cStructure.encodeDoubleElement(serialDescriptor, 1, value.time)
        cStructure.endStructure(serialDescriptor)
    }

    override fun deserialize(decoder: Decoder): SeekPosition {
        val serialDescriptor = descriptor
        val cStructure = decoder.beginStructure(serialDescriptor)
        var iSource: Source? = null
        // 0.0 is only a placeholder; the mask check below rejects input where time was never read.
        var iTime = 0.0

        @Suppress("NAME_SHADOWING")
        var bitMask0 = 0

        if (cStructure.decodeSequentially()) {
            iSource = cStructure.decodeSerializableElement(
                serialDescriptor, 0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()), null
            )
            iTime = cStructure.decodeDoubleElement(serialDescriptor, 1)
            // Sequential mode reads both elements, so both bits (mask 3) are set together.
            bitMask0 = 3
        } else {
            var indexI = 1
            while (indexI != 0) {
                val indexX =
                    cStructure.decodeElementIndex(serialDescriptor)
                when (indexX) {
                    -1 -> indexI = 0
                    0 -> {
                        iSource = cStructure.decodeSerializableElement(
                            serialDescriptor, 0,
                            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                            iSource
                        )
                        bitMask0 = bitMask0 or 0x00000001
                    }
                    1 -> {
                        iTime = cStructure.decodeDoubleElement(serialDescriptor, 1)
                        bitMask0 = bitMask0 or 0x00000002
                    }
                    else -> throw UnknownFieldException(indexX)
                }
            }
        }
        cStructure.endStructure(serialDescriptor)
        // Both bits must be set: e.g. input carrying only time yields mask 2, and 2 and 3 is 2,
        // not 3, so MissingFieldException is thrown before the source assertion is reached.
        if (bitMask0 and 0x00000003 != 0x00000003) {
            throwMissingFieldException(bitMask0, 3, serialDescriptor)
        }
        return SeekPosition(iSource!!, iTime)
    }
}
