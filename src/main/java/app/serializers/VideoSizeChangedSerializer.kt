/*
 * Serializes the player's video-size event as a three-element structure of integer width, integer
 * height and float aspect ratio, using primitive element calls rather than nested serializers.
 * Deserialization works for sequential and index-driven decoders and sets one bit per element
 * received. It throws a missing-field exception unless all three elements arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object VideoSizeChangedSerializer : KSerializer<PlayerEvent.VideoSizeChanged> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VideoSizeChanged", null, 3).apply {
            // Indices 0, 1 and 2 here must match those used in encodeValue and in deserialize.
            addElement("width", false)
            addElement("height", false)
            addElement("aspectRatio", false)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.VideoSizeChanged) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VideoSizeChanged {
        val _dec = decoder.beginStructure(descriptor)
        var seen = 0
        // The zero defaults are only placeholders; the mask check below keeps them from reaching
        // the event.
        var width = 0
        var height = 0
        var aspectRatio = 0f
        if (_dec.decodeSequentially()) {
            width = _dec.decodeIntElement(descriptor, 0)
            height = _dec.decodeIntElement(descriptor, 1)
            aspectRatio = _dec.decodeFloatElement(descriptor, 2)
            // 7 is bits 1, 2 and 4 together, meaning every element was read.
            seen = 7
        } else {
            while (true) {
                when (val _index = _dec.decodeElementIndex(descriptor)) {
                    -1 -> break
                    0 -> {
                        width = _dec.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        height = _dec.decodeIntElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        aspectRatio = _dec.decodeFloatElement(descriptor, 2)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(_index)
                }
            }
        }
        _dec.endStructure(descriptor)
        // For example, {"width":1920,"height":1080} sets seen = 1 or 2 = 3; 7 and 3 = 3 differs
        // from 7, so aspectRatio is reported missing.
        if (7 != (7 and seen)) {
            throwMissingFieldException(
                seen,
                7,
                descriptor
            )
        }
        return PlayerEvent.VideoSizeChanged(
            width,
            height,
            aspectRatio
        )
    }

    /**
     * Writes the elements in index order; the decoder reads them back by index, so the field order
     * in the input need not match.
     */
    private fun encodeValue(encoder: Encoder, value: PlayerEvent.VideoSizeChanged) {
        val _enc = encoder.beginStructure(descriptor)
        _enc.encodeIntElement(descriptor, 0, value.width)
        _enc.encodeIntElement(descriptor, 1, value.height)
        _enc.encodeFloatElement(descriptor, 2, value.aspectRatio)
        _enc.endStructure(descriptor)
    }
}
