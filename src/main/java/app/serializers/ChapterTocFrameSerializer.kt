/*
 * Writes an ID3 chapter table-of-contents frame by copying it into ChapterTocFrameSurrogate and
 * encoding that with the surrogate's serializer; deserialize always throws.
 */
package app.serializers

import com.bitmovin.player.api.metadata.id3.ChapterTocFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ChapterTocFrameSerializer: KSerializer<ChapterTocFrame> {
  override val descriptor = ChapterTocFrameSurrogate.serializer().descriptor

  override fun deserialize(decoder: Decoder): Nothing {
    throw NotImplementedError("Deserializing ChapterTocFrame not implemented")
  }

  override fun serialize(encoder: Encoder, value: ChapterTocFrame) {
    encoder.encodeSerializableValue(ChapterTocFrameSurrogate.serializer(), value.toSurrogate())
  }

  private fun ChapterTocFrame.toSurrogate(): ChapterTocFrameSurrogate {
    // Sub-frames are fetched by index from 0 until subFrameCount, e.g. a count of 2 reads
    // getSubFrame(0) and getSubFrame(1); if any returns null, !! throws NullPointerException and
    // serialization fails.
    return ChapterTocFrameSurrogate(
      elementId = elementId,
      isRoot = isRoot,
      isOrdered = isOrdered,
      children = children,
      subFrames = Array(subFrameCount) { getSubFrame(it)!! },
      subFrameCount = subFrameCount,
      id = id,
      type = type
    )
  }
}
