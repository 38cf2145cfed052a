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
        val googleCastMediaInfoConfig = remoteControlConfig
            .onConfigureMediaInfo
            ?.onConfigure(sourceConfig) ?: GoogleCastMediaInfoConfig()

        val metadata = CastMappers.toMediaMetadataInfo(
            sourceConfig,
            googleCastMediaInfoConfig.mediaType
        )

        // The builder is keyed by the source URL, the same id that matchesSourceId compares
        // against.
        val infoBuilder = MediaInfo.a_2(CastMappers.getSourceId(sourceConfig))
        infoBuilder.c(sourceConfig.url)
        infoBuilder.g(0)
        infoBuilder.b(sourceConfig.getMimeType())
        infoBuilder.f(metadata)

        // Custom data is set only when the source info encodes to a JSON object.
        CastMappers.toJsonObject(CastMappers.toSourceInfo(sourceConfig, remoteControlConfig))?.let {
            infoBuilder.d(it)
        }

        val subtitleTracks = sourceConfig.subtitleTracks
        infoBuilder.e(subtitleTracks.toCastTracks())

        return infoBuilder.a()
    }

    /**
     * Sources are identified by URL, so two sources sharing a URL both match.
     */
    fun matchesSourceId(sourceId: String?): Boolean = CastMappers.getSourceId(sourceConfig) == sourceId
}
