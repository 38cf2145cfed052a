/*
 * Kotlinx serializer for the source-unloaded event, which carries no data: serialize opens and
 * closes an empty structure, and deserialize accepts only an empty one before returning a new
 * event. It relies on the library's internal descriptor class, which the file-level suppressions
 * make reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object UnloadedSerializer : KSerializer<SourceEvent.Unloaded> {
    /**
     * Element count 0, so decoders never expect a field.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Unloaded", null, 0)

    override fun serialize(encoder: Encoder, value: SourceEvent.Unloaded) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.Unloaded {
        val _dec = decoder.beginStructure(descriptor)
        if (!_dec.decodeSequentially()) {
            loop@ while (true) {
                // -1 ends the loop; any element index throws UnknownFieldException because no
                // elements are declared.
                when (val _index = _dec.decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    else -> throw UnknownFieldException(_index)
                }
            }
        }
        _dec.endStructure(descriptor)
        return SourceEvent.Unloaded(
        )
    }

    private fun encodeValue(encoder: Encoder, value: SourceEvent.Unloaded) {
        val _enc = encoder.beginStructure(descriptor)
        _enc.endStructure(descriptor)
    }
}
