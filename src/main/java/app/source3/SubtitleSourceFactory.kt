/*
 * Builds side-loaded subtitle media sources for a source's subtitle tracks, reporting each track
 * it cannot use as an UnsupportedCodecOrFormat warning carrying the track URL.
 */
package app.source3

import app.errors.SourceDeficiencyService as DeficiencyService
import app.playback3.PlayerController
import app.playback3.SubtitleMediaSource
import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.media.TrackType
import com.bitmovin.player.api.media.subtitle.SubtitleTrack

internal class SubtitleSourceFactory(
    private val deficiencyService: DeficiencyService,
    private val exoPlayer: PlayerController,
) : DrmLicenseUpdateTask {
    override fun createSubtitleSources(
        tracks: List<SubtitleTrack>,
        dataSourceFactory: DataSource.Factory,
    ): List<SubtitleMediaSource> {
        val mediaSources = ArrayList<SubtitleMediaSource>()
        for (track in tracks) {
            // Tracks that are not text, or that have a null or empty URL, are skipped silently,
            // without any warning.
            if (track.type != TrackType.Text || track.url.isNullOrEmpty()) {
                continue
            }
            // A null result means the track's format could not be resolved; the track is reported
            // and skipped before any media source is built.
            val format: MediaItem.SubtitleConfiguration? = SubtitleFormatResolver.resolve(track)
            if (format == null) {
                deficiencyService.reportWarning(SourceWarningCode.UnsupportedCodecOrFormat, track.url)
                continue
            }
            val factory = SubtitleMediaSource.SubtitleMediaSourceFactory(dataSourceFactory)
            val source = factory.createMediaSource(format, C.TIME_UNSET)
            // The built source is checked against the player, and only sources that pass are
            // returned, so the list can be shorter than tracks or even empty.
            if (!SubtitleFormatResolver.isSupported(exoPlayer, source.format)) {
                deficiencyService.reportWarning(SourceWarningCode.UnsupportedCodecOrFormat, track.url)
            } else {
                mediaSources.add(source)
            }
        }
        return mediaSources
    }
}
