/*
 * Serializable flat copy of a subtitle track with a fixed serial name; roles are marked
 * @Contextual, so the serializers module must supply a MediaTrackRole serializer.
 */
package app.serializers

import com.bitmovin.player.api.media.MediaTrackRole
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.SubtitleTrackSurrogate")
data class SubtitleTrackSurrogate(
  val lang: String?,
  val mimeType: String?,
  val isForced: Boolean,
  val url: String?,
  val label: String?,
  val id: String,
  val default: Boolean,
  val roles: List<@Contextual MediaTrackRole>
)
