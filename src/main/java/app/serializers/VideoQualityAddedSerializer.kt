/*
 * Encodes and decodes SourceEvent.VideoQualityAdded as a structure with one element, the event's
 * VideoQuality. That element is written with whatever serializer the format's serializers module
 * registers for the class. Decoding reads element indices until the structure ends and fails when
 * the quality never appeared.
 */
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** The video twin of AudioQualityAddedSerializer: one required "videoQuality" element. */
object VideoQualityAddedSerializer : KSerializer<SourceEvent.VideoQualityAdded> {
    /**
     * No fallback serializer is given, so a format whose module registers no VideoQuality
     * serializer fails as soon as this is used.
     */
    private val quality = ContextualSerializer(VideoQuality::class, null, emptyArray())
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoQualityAdded") {
        element("videoQuality", quality.descriptor)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualityAdded) =
        encoder.encodeStructure(descriptor) { encodeSerializableElement(descriptor, 0, quality, value.videoQuality) }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityAdded = decoder.decodeStructure(descriptor) {
        var videoQuality: VideoQuality? = null
        while (true) {
            // An index other than 0 means the input does not match the one-element descriptor, so
            // it throws instead of being skipped.
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                // A repeated element overwrites the earlier one; the last value read wins.
                0 -> videoQuality = decodeSerializableElement(descriptor, 0, quality, videoQuality)
                else -> throw kotlinx.serialization.SerializationException("Unexpected index $index")
            }
        }
        SourceEvent.VideoQualityAdded(videoQuality ?: throw MissingFieldException("videoQuality", descriptor.serialName))
    }
}
