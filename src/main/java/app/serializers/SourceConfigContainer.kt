/*
 * Common base of the serializable source config surrogates. It takes url, type, poster, poster
 * persistence and options as @Transient constructor values and hands them to
 * SourceConfigSurrogateBase, while subclasses supply the remaining fields as abstract properties.
 * Being a sealed @Serializable class, it gets a polymorphic serializer over its subclasses, each
 * named by its @SerialName, as OfflineSourceConfig2 is.
 */
package app.serializers

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrConfig
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** The fields every serialized source config carries, over the url and option fields of the base. */
@Serializable
internal sealed class SourceConfigContainer(
    @Transient private val url: String? = null,
    @Transient private val type: SourceType? = null,
    @Transient private val poster: String? = null,
    @Transient private val isPersistentPoster: Boolean = false,
    @Transient private val options: SourceOptions? = null,
) : SourceConfigSurrogateBase(url, type, poster, isPersistentPoster, options) {
    abstract val title: String?
    abstract val description: String?
    abstract val subtitleTracks: List<SubtitleTrack>
    abstract val thumbnailTrack: ThumbnailTrack?
    abstract val drm: DrmConfig?
    abstract val vr: VrConfig
    abstract val videoCodecPriority: List<String>
    abstract val audioCodecPriority: List<String>
    abstract val metadata: Map<String, String>?
}
