/*
 * Serializes ChapterFrame in one direction only, by copying its fields into ChapterFrameSurrogate
 * and delegating to the surrogate's serializer; decoding always throws NotImplementedError.
 */
package app.serializers

import com.bitmovin.player.api.metadata.id3.ChapterFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ChapterFrameSerializer : KSerializer<ChapterFrame> {
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ChapterFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: ChapterFrame) {
        val serializable = ChapterFrameSurrogate(
            chapterId = value.chapterId,
            startTimeMs = value.startTimeMs,
            endTimeMs = value.endTimeMs,
            startOffset = value.startOffset,
            endOffset = value.endOffset,
            subFrames = value.subFrames,
            subFrameCount = value.subFrameCount,
            id = value.id,
            type = value.type,
        )
        // The output shape is entirely the surrogate's, including its field names and their
        // declared order.
        encoder.encodeSerializableValue(ChapterFrameSurrogate.serializer(), serializable)
    }

    /**
     * Reusing the surrogate's descriptor keeps the advertised schema identical to what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = ChapterFrameSurrogate.serializer().descriptor
}
