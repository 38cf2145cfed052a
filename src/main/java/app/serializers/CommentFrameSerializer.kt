/*
 * Writes an ID3 comment frame by converting it to CommentFrameSurrogate and encoding that with the
 * surrogate's serializer, whose descriptor this object also reports; deserialize always throws.
 */
package app.serializers

import com.bitmovin.player.api.metadata.id3.CommentFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CommentFrameSerializer: KSerializer<CommentFrame> {
  override val descriptor = CommentFrameSurrogate.serializer().descriptor

  override fun deserialize(decoder: Decoder): Nothing {
    throw NotImplementedError("Deserializing CommentFrame not implemented")
  }

  override fun serialize(encoder: Encoder, value: CommentFrame) {
    encoder.encodeSerializableValue(CommentFrameSurrogate.serializer(), value.toSurrogate())
  }

  private fun CommentFrame.toSurrogate(): CommentFrameSurrogate {
    // Only language, description, text, id and type are taken from the frame.
    return CommentFrameSurrogate(
      language = language,
      description = description,
      text = text,
      id = id,
      type = type
    )
  }
}
