/*
 * Reads and writes the player library's CastPayload as a structure of two elements, currentTime
 * and deviceName. It uses kotlinx.serialization's internal descriptor and missing-field helpers,
 * which the file-level suppressions make reachable. serialize forwards to encode, which writes
 * both elements in index order. deserialize reads them either sequentially or by index, and builds
 * the payload only when both were seen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.data.CastPayload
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
object CastPayloadSerializer : KSerializer<CastPayload> {
    override fun serialize(encoder: Encoder, value: CastPayload) {
        encode(encoder, value)
    }

    override fun deserialize(decoder: Decoder): CastPayload {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Bit 0 is set when currentTime is read and bit 1 when deviceName is read, so a complete
        // read leaves bitMask at 3.
        var bitMask = 0
        var currentTime: Double = 0.0
        var deviceName: String? = null
        // Formats that promise every element in index order skip the index loop, so both bits are
        // set at once.
        if (input.decodeSequentially()) {
            currentTime = input.decodeDoubleElement(desc, 0)
            deviceName = input.decodeNullableSerializableElement(desc, 1, String.serializer(), null)
            bitMask = 3
        } else {
            loop@ while (true) {
                when (val index = input.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        currentTime = input.decodeDoubleElement(desc, 0)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        // The earlier deviceName is handed in as the previous value, for formats
                        // that use it when a key appears twice.
                        deviceName = input.decodeNullableSerializableElement(desc, 1, String.serializer(), deviceName)
                        bitMask = bitMask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // Both elements are registered as non-optional, so input with only currentTime (bitMask 1)
        // fails here, even though deviceName itself may be null.
        if (3 != (bitMask and 3)) throwMissingFieldException(
            bitMask,
            3,
            desc
        )
        return CastPayload(currentTime, deviceName)
    }

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.data.CastPayload", null, 2).also {
        it.addElement("currentTime", false)
        it.addElement("deviceName", false)
    }


    fun encode(encoder: Encoder, value: CastPayload) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        output.encodeDoubleElement(desc, 0, value.currentTime)
        output.encodeNullableSerializableElement(desc, 1, String.serializer(), value.deviceName)
        output.endStructure(desc)
    }
}
