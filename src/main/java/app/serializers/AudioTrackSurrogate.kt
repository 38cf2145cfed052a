/*
 * Serializable record of a track's url, label, id, default flag, language and roles, each role
 * using the contextual MediaTrackRole serializer.
 */
package app.serializers

import com.bitmovin.player.api.media.MediaTrackRole
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class AudioTrackSurrogate(
  val url: String?,
  val label: String?,
  val id: String,
  val default: Boolean,
  val lang: String?,
  val roles: List<@Contextual MediaTrackRole>
)
