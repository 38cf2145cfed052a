/*
 * Builds the Google Cast MediaInfo for one source. The optional onConfigureMediaInfo hook picks
 * the cast media type, then CastMappers fills in the content ID, metadata and the DRM and
 * credential custom data. The content URL, MIME type and subtitle tracks come from the source
 * config. matchesSourceId checks whether a receiver-side ID belongs to this source.
 */
package app.cast

import app.hls.getMimeType
import com.bitmovin.player.api.casting.GoogleCastMediaInfoConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.SourceConfig
import com.google.android.gms.cast.MediaInfo

class MediaInfoFactory(
    private val sourceConfig: SourceConfig,
    private val remoteControlConfig: RemoteControlConfig
) {
    fun buildMediaInfo(): MediaInfo {
        // Without a hook, or when the hook returns null, a default config supplies the media type.
        val googleCastMediaInfoConfig = remoteControlConfig
            .onConfigureMediaInfo
            ?.onConfigure(sourceConfig) ?: GoogleCastMediaInfoConfig()

        val metadata = CastMappers.toMediaMetadataInfo(
            sourceConfig,
            googleCastMediaInfoConfig.mediaType
        )

        val infoBuilder = MediaInfo.Builder(CastMappers.getSourceId(sourceConfig))
        infoBuilder.setContentUrl(sourceConfig.url)
        infoBuilder.setStreamType(0)
        infoBuilder.setContentType(sourceConfig.getMimeType())
        infoBuilder.setMetadata(metadata)

        CastMappers.toJsonObject(CastMappers.toSourceInfo(sourceConfig, remoteControlConfig))?.let {
            infoBuilder.setCustomData(it)
        }

        val subtitleTracks = sourceConfig.subtitleTracks
        infoBuilder.setMediaTracks(subtitleTracks.toCastTracks())

        return infoBuilder.build()
    }

    fun matchesSourceId(sourceId: String?): Boolean = CastMappers.getSourceId(sourceConfig) == sourceId
}
