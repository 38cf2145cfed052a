/*
 * Describes an offline source config in the form kotlinx serialization stores. It holds title,
 * description, poster, subtitle and thumbnail tracks, DRM, VR, codec priorities and metadata, plus
 * the offline fields drmId, cacheDirectory, trackStateFile and restrictToOffline. The url, type
 * and options are @Transient, so they are never written and a decoded instance gets their
 * constructor defaults. It passes those, with the poster fields, up to SourceConfigContainer.
 * vrConfig uses EncodeDefault NEVER, so it is left out of the output whenever it equals
 * VrConfig().
 */
package app.serializers

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** Serialized form of an offline source config: the source fields plus its storage paths. */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.OfflineSourceConfig2")
internal class OfflineSourceConfig2(
    @Transient private val url: String = "",
    @Transient private val type: SourceType = SourceType.Progressive,
    override val title: String? = null,
    override val description: String? = null,
    val posterSource: String? = null,
    private val isPosterPersistent: Boolean = false,
    @Transient private val options: SourceOptions? = null,
    override val subtitleTracks: List<@Contextual SubtitleTrack> = emptyList(),
    @Contextual override val thumbnailTrack: ThumbnailTrack? = null,
    @Serializable(with = DrmConfigSerializer::class) val drmConfig: DrmConfig? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER) @Contextual val vrConfig: VrConfig = VrConfig(),
    override val videoCodecPriority: List<String> = emptyList(),
    override val audioCodecPriority: List<String> = emptyList(),
    override val metadata: Map<String, String>? = null,
    val drmId: ByteArray? = null,
    val cacheDirectory: String? = null,
    val trackStateFile: String? = null,
    val restrictToOffline: Boolean = false,
) : SourceConfigContainer(url, type, posterSource, isPosterPersistent, options) {
    /**
     * The container's drm reads the serialized drmConfig field, which is encoded and decoded
     * through DrmConfigSerializer.
     */
    override val drm: DrmConfig? get() = drmConfig
    /**
     * vr likewise reads vrConfig, so a VR config left out of the output decodes as VrConfig().
     */
    override val vr: VrConfig get() = vrConfig
}
