/*
 * Converts the player's VAST Creative to and from any kotlinx.serialization format as a
 * three-element structure: id, adId and universalAdId. deserialize reads the elements either in
 * fixed order or by index until the decoder reports it is done. It records each element it sees in
 * a bit mask and rejects the input unless all three appeared, even though each value may be null.
 * serialize hands off to the encodeCreative extension, which writes the same three elements in
 * descriptor order. The file-level suppressions and opt-in let the file use
 * PluginGeneratedSerialDescriptor and throwMissingFieldException from
 * kotlinx.serialization.internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.UniversalAdId
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object CreativeSerializer : KSerializer<Creative> {
    /**
     * The element indices 0, 1 and 2 added here are the indices that the decode and encode calls
     * below use, and the count 3 passed to the constructor must match the number of addElement
     * calls. Each element is added with isOptional false, so a missing key is an error even though
     * its value may be null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.advertising.vast.Creative", null, 3).apply {
        addElement("id", false)
        addElement("adId", false)
        addElement("universalAdId", false)
    }

    override fun deserialize(decoder: Decoder): Creative {
        val inputClassDesc = descriptor
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: UniversalAdId? = null
        with(decoder.beginStructure(inputClassDesc)) {
            // This fast path serves formats that promise every element in declaration order, so
            // each element is read once and its flag is set without asking for an index.
            if (decodeSequentially()) {
                local0 = decodeNullableSerializableElement(inputClassDesc, 0, String.serializer())
                bitMask0 = bitMask0 or Flags.FLAG_0
                local1 = decodeNullableSerializableElement(inputClassDesc, 1, String.serializer())
                bitMask0 = bitMask0 or Flags.FLAG_1
                local2 = decodeNullableSerializableElement(inputClassDesc, 2, ContextualSerializer(UniversalAdId::class))
                bitMask0 = bitMask0 or Flags.FLAG_2
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(inputClassDesc)) {
                        0 -> {
                            local0 = decodeNullableSerializableElement(inputClassDesc, 0, String.serializer(), local0)
                            bitMask0 = bitMask0 or Flags.FLAG_0
                        }
                        1 -> {
                            local1 = decodeNullableSerializableElement(inputClassDesc, 1, String.serializer(), local1)
                            bitMask0 = bitMask0 or Flags.FLAG_1
                        }
                        2 -> {
                            local2 = decodeNullableSerializableElement(inputClassDesc, 2, ContextualSerializer(UniversalAdId::class), local2)
                            bitMask0 = bitMask0 or Flags.FLAG_2
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(inputClassDesc)
        }

        // Infix or binds tighter than !=, so the mask is compared with 7. For example, input
        // without universalAdId leaves the mask at 3, and the exception names the missing element.
        if (bitMask0 != Flags.FLAG_0 or Flags.FLAG_1 or Flags.FLAG_2) {
            throwMissingFieldException(bitMask0, Flags.FLAG_0 or Flags.FLAG_1 or Flags.FLAG_2, inputClassDesc)
        }
        return Creative(
            id = local0,
            adId = local1,
            universalAdId = local2
        )
    }

    override fun serialize(encoder: Encoder, value: Creative) {
        encoder.encodeCreative(value)
    }

    fun Encoder.encodeCreative(value: Creative) {
        val outputClassDesc = descriptor
        with(beginStructure(outputClassDesc)) {
            encodeNullableSerializableElement(outputClassDesc, 0, String.serializer(), value.id)
            encodeNullableSerializableElement(outputClassDesc, 1, String.serializer(), value.adId)
            encodeNullableSerializableElement(outputClassDesc, 2, ContextualSerializer(UniversalAdId::class), value.universalAdId)
            endStructure(outputClassDesc)
        }
    }

    private object Flags {
        const val FLAG_0 = 0x1
        const val FLAG_1 = 0x2
        const val FLAG_2 = 0x4
    }
}
