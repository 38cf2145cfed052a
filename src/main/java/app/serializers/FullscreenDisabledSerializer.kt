/*
 * Hand-written kotlinx serializer for the fullscreen-disabled player event, which has no fields,
 * so it writes an empty structure and builds a fresh event from one. The file-level suppressions
 * give access to the library's internal descriptor class.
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

object FullscreenDisabledSerializer : KSerializer<PlayerEvent.FullscreenDisabled> {
    /**
     * Zero elements, named after the event's fully qualified class.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.FullscreenDisabled", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.FullscreenDisabled) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenDisabled {
        val _dec = decoder.beginStructure(descriptor)
        // A sequential decoder has nothing to read here; otherwise the loop runs until -1, which
        // signals the end of the structure.
        if (!_dec.decodeSequentially()) {
            loop@ while (true) {
                // Any real index is an unexpected field and fails with UnknownFieldException.
                when (val _index = _dec.decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    else -> throw UnknownFieldException(_index)
                }
            }
        }
        _dec.endStructure(descriptor)
        return PlayerEvent.FullscreenDisabled(
        )
    }

    private fun encodeValue(encoder: Encoder, value: PlayerEvent.FullscreenDisabled) {
        val _enc = encoder.beginStructure(descriptor)
        _enc.endStructure(descriptor)
    }
}
