/*
 * Converts the duration-changed source event, which holds two doubles named from and to, to and
 * from a two-element structure. Decoding reads both doubles in fixed order or by index and sets
 * one mask bit per element. It throws a missing-field error unless both appeared, and encoding
 * writes from and then to.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object DurationChangedSerializer : KSerializer<SourceEvent.DurationChanged> {
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.DurationChanged", null, 2).apply {
        addElement("from", false)
        addElement("to", false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.DurationChanged) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): SourceEvent.DurationChanged {
        var bitMask0 = 0
        val desc = descriptor
        val inp = decoder.beginStructure(desc)
        // The 0.0 starting values are placeholders only; the mask check below stops them from
        // reaching the event when an element is missing.
        var from = 0.0
        var to = 0.0
        if (inp.decodeSequentially()) {
            from = inp.decodeDoubleElement(desc, 0)
            bitMask0 = bitMask0 or 1// mark read of 0
            to = inp.decodeDoubleElement(desc, 1)
            bitMask0 = bitMask0 or 2// mark read of 1
        } else {
            while (true) {
                // In this loop the elements may arrive in any order, and a duplicate index
                // overwrites the earlier value.
                when (val i = inp.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        from = inp.decodeDoubleElement(desc, 0)
                        bitMask0 = bitMask0 or 1// mark read of 0
                    }
                    1 -> {
                        to = inp.decodeDoubleElement(desc, 1)
                        bitMask0 = bitMask0 or 2// mark read of 1
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        inp.endStructure(desc)
        // Both bits are required: mask 3 passes, while mask 1 (only from) gives 3 and 1 = 1, which
        // differs from 3, so the error reports that to is missing.
        if (3 != (3 and bitMask0)) throwMissingFieldException(bitMask0, 3, desc)
        return SourceEvent.DurationChanged(from, to)
    }

    internal fun encodeValue(encoder: Encoder, value: SourceEvent.DurationChanged) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        output.encodeDoubleElement(desc, 0, value.from)
        output.encodeDoubleElement(desc, 1, value.to)
        output.endStructure(desc)
    }
}
