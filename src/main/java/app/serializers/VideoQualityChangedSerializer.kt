/*
 * Serializes the source video-quality-changed event as a two-element structure holding the old and
 * new VideoQuality. Both go through the serializer that the format's module registers contextually
 * for that type. Decoding handles sequential and index-driven decoders alike, records which
 * elements arrived in a bitmask, and rejects input lacking either one before constructing the
 * event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object VideoQualityChangedSerializer : KSerializer<SourceEvent.VideoQualityChanged> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoQualityChanged", null, 2).apply {
            // Element 0, sourceQuality, carries oldVideoQuality and element 1, targetQuality,
            // carries newVideoQuality; encode and decode must keep this index order.
            addElement("sourceQuality", false)
            addElement("targetQuality", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualityChanged) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityChanged {
        val _dec = decoder.beginStructure(descriptor)
        // Resolved at use time from the serializers module; with no fallback, a module lacking
        // VideoQuality makes this fail.
        val _serializer = ContextualSerializer(VideoQuality::class, null, emptyArray())
        // Bit 1 marks element 0 and bit 2 marks element 1; 3 means both arrived.
        var seen = 0
        var oldQuality: VideoQuality? = null
        var newQuality: VideoQuality? = null
        if (_dec.decodeSequentially()) {
            oldQuality = _dec.decodeSerializableElement(descriptor, 0, _serializer, oldQuality)
            newQuality = _dec.decodeSerializableElement(descriptor, 1, _serializer, newQuality)
            // Sequential mode reads both elements in order, so both bits are set at once.
            seen = 3
        } else {
            while (true) {
                when (val _index = _dec.decodeElementIndex(descriptor)) {
                    -1 -> break
                    0 -> {
                        oldQuality = _dec.decodeSerializableElement(descriptor, 0, _serializer, oldQuality)
                        seen = seen or 1
                    }
                    1 -> {
                        newQuality = _dec.decodeSerializableElement(descriptor, 1, _serializer, newQuality)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(_index)
                }
            }
        }
        _dec.endStructure(descriptor)
        // For example, input with only sourceQuality gives seen = 1, and 3 and 1 = 1, so the
        // missing-field exception names targetQuality.
        if (3 != (3 and seen)) {
            throwMissingFieldException(
                seen,
                3,
                descriptor
            )
        }
        // Both variables are assigned once the mask check passes.
        return SourceEvent.VideoQualityChanged(
            oldQuality!!,
            newQuality!!
        )
    }

    private fun encodeValue(encoder: Encoder, value: SourceEvent.VideoQualityChanged) {
        val _enc = encoder.beginStructure(descriptor)
        val _serializer = ContextualSerializer(VideoQuality::class, null, emptyArray())
        _enc.encodeSerializableElement(descriptor, 0, _serializer, value.oldVideoQuality)
        _enc.encodeSerializableElement(descriptor, 1, _serializer, value.newVideoQuality)
        _enc.endStructure(descriptor)
    }
}
