/*
 * Turns each track of a TrackGroup into a VideoQuality built from the source's config. It drops
 * every track for which the checker's isSupported call returns true and reports that track's
 * format to the deficiency service.
 */
package app.quality

import activeperiod.FormatSupport
import activeperiod.TrackSupportChecker
import app.errors.SourceDeficiencyService as DeficiencyService
import app.playback4.PlaylistSources
import app.playback5.toList
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.media3.common.TrackGroup

/**
 * A video quality translator that filters out [VideoQualities][VideoQuality]
 * that are rejected by the configured [mediaFormatFilter] and reports them to the [deficiencyService].
 */
internal class QualityTrackFilter(
    sourceId: String,
    sourceProvider: PlaylistSources,
    private val mediaFormatFilter: TrackSupportChecker,
    private val deficiencyService: DeficiencyService,
) : VideoQualityTranslator {
    /**
     * The config is looked up once, at construction, and is not looked up again on each translate
     * call.
     */
    private val sourceConfig = sourceProvider.getSource(sourceId).config

    override fun translate(
        trackGroup: TrackGroup,
        getFormatSupport: (Int) -> FormatSupport,
    ): List<VideoQuality> {
        // The index is the track's position within the group, and it is passed to
        // getFormatSupport. Returning null drops the track, so the result keeps group order but
        // may be shorter.
        return trackGroup.toList().mapIndexedNotNull { trackIndex, format ->
            val support = getFormatSupport(trackIndex)
            val isUnsupportedVideoFormat = mediaFormatFilter.isSupported(trackGroup, trackIndex, support.level)
            if (isUnsupportedVideoFormat) {
                reportFilteredQuality(deficiencyService, format)
                null
            } else {
                format.toVideoQuality(sourceConfig)
            }
        }
    }
}
