/*
 * Converts a VideoPlaybackQualityChanged event to and from a structure with two required, nullable
 * elements: sourceQuality holds the event's old quality and targetQuality its new one.
 * VideoQuality has no fixed serializer here. Every use goes through a ContextualSerializer, so the
 * serializers module configured on the format must register one. deserialize tracks both keys in a
 * bit mask and throws if either never appeared, even though each may carry null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

internal object VideoPlaybackQualityChangedSerializer : KSerializer<PlayerEvent.VideoPlaybackQualityChanged> {
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VideoPlaybackQualityChanged") {
        // Nullable but not optional: the key must be present, while its value may be null.
        element("sourceQuality", ContextualSerializer(VideoQuality::class, null, emptyArray()).descriptor.nullable)
        element("targetQuality", ContextualSerializer(VideoQuality::class, null, emptyArray()).descriptor.nullable)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.VideoPlaybackQualityChanged) {
        encoder.encodeStructure(descriptor) {
            // oldVideoQuality goes under sourceQuality and newVideoQuality under targetQuality.
            // Both are written on every call, null or not, which the required-key check in
            // deserialize relies on.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class, null, emptyArray()), value.oldVideoQuality)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class, null, emptyArray()), value.newVideoQuality)
        }
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): PlayerEvent.VideoPlaybackQualityChanged {
        var sourceQuality: VideoQuality? = null
        var targetQuality: VideoQuality? = null
        // Bit mask of the elements that were read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // The ContextualSerializer has no fallback, so if the module lacks a VideoQuality
                // serializer, decoding fails with a SerializationException.
                sourceQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class, null, emptyArray()), null)
                targetQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class, null, emptyArray()), null)
                seen = 3
            } else {
                // Loop over indexes until the DECODE_DONE signal is sent
                loop@while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            // If a key repeats, the value read so far is handed back as the
                            // previous value.
                            sourceQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class, null, emptyArray()), sourceQuality)
                            seen = seen or 1
                        }
                        1 -> {
                            targetQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class, null, emptyArray()), targetQuality)
                            seen = seen or 2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // A key present with a null value still sets its bit. For input with only targetQuality,
        // seen is 2 and 2 and 3 is 2, so a missing-field error names sourceQuality.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        return PlayerEvent.VideoPlaybackQualityChanged(
            oldVideoQuality = sourceQuality,
            newVideoQuality = targetQuality,
        )
    }
}
