/*
 * Decides whether a track passes the configured audio or video filter. Essential formats always
 * pass; otherwise the filter for the group's type is checked against a level that callers pass
 * directly or derive from mapped track info.
 */
package activeperiod

import app.media.includes
import app.media.isEssential
import app.playback4.PlayerSettings
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.exoplayer.trackselection.MappingTrackSelector.MappedTrackInfo

fun isAllowed(configService: PlayerSettings, trackGroup: TrackGroup, index: Int, level: Int) =
    isFormatSupported(configService, trackGroup, index, level)

/**
 * Derives the level from the renderer's support for this track, via findTrackIndex.
 */
fun isTrackAllowed(
    configService: PlayerSettings,
    mappedTrackInfo: MappedTrackInfo,
    trackGroup: TrackGroup,
    index: Int
) = isFormatSupported(
    configService,
    trackGroup,
    index,
    mappedTrackInfo.findTrackIndex(trackGroup, index)
)

private fun isFormatSupported(
    configService: PlayerSettings,
    trackGroup: TrackGroup,
    index: Int,
    level: Int
): Boolean {
    val format = trackGroup.getFormat(index)

    if (format.isEssential()) {
        return true
    }

    val mediaFilter = when (trackGroup.type) {
        // audio
        1 -> {
            configService.playerConfig.playbackConfig.audioFilter
        }

        // video
        2 -> {
            configService.playerConfig.playbackConfig.videoFilter
        }

        else -> {
            MediaFilter.None
        }
    }

    // The track passes only when the chosen filter does not include the level.
    return !mediaFilter.includes(level)
}
