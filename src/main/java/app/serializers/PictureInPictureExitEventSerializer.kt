/*
 * Converts PlayerEvent.PictureInPictureExit to and from a structure with no elements, so only the
 * opening and closing of the structure are written.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PictureInPictureExitEventSerializer : KSerializer<PlayerEvent.PictureInPictureExit> {
    /**
     * The descriptor declares no elements, so no element index is valid for this type.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.PictureInPictureExit") {
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.PictureInPictureExit) {
        with (encoder.beginStructure(descriptor)) {
            endStructure(descriptor)
        }
    }

    /**
     * A sequential decoder has nothing to read. Otherwise the loop accepts only DECODE_DONE, so
     * any element found in the input throws UnknownFieldException. Each call returns a fresh
     * instance that carries no decoded data.
     */
    override fun deserialize(decoder: Decoder): PlayerEvent.PictureInPictureExit = with(decoder.beginStructure(descriptor)) {
        if (decodeSequentially()) { // sequential decoding protocol
        } else {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        endStructure(descriptor)
        PlayerEvent.PictureInPictureExit()
    }
}
