package app.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Surrogate holding the serializable state of a comment ID3 frame,
 * to generate a serializer.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.CommentFrameSurrogate")
internal data class CommentFrameSurrogate(
    val language: String,
    val description: String,
    val text: String,
    val id: String,
    val type: String
)
