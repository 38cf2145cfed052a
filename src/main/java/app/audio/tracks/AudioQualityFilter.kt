/*
 * Turns the formats of a TrackGroup into AudioQuality entries, reporting each dropped format as a
 * filtered warning and building a quality for the others.
 */
package app.audio.tracks

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.media3.common.TrackGroup
import app.errors.SourceDeficiencyService as DeficiencyService
import activeperiod.FormatSupport
import activeperiod.TrackSupportChecker
import app.playback4.PlaylistSources
import app.playback5.toList

internal class AudioQualityFilter(
    sourceId: String,
    sourceProvider: PlaylistSources,
    private val mediaFormatFilter: TrackSupportChecker,
    private val deficiencyService: DeficiencyService
) : QualityProvider {
    /**
     * The source config is looked up once at construction and reused for every label.
     */
    private val sourceConfig = sourceProvider.getSource(sourceId).config

    override fun getTracks(
        trackGroup: TrackGroup,
        getFormatSupport: (Int) -> FormatSupport
    ): List<AudioQuality> = trackGroup.toList().mapIndexedNotNull { index, trackInfo ->
        if (mediaFormatFilter.isSupported(trackGroup, index, getFormatSupport.invoke(index).level)) {
            reportFilteredQuality(deficiencyService, trackInfo)
            null
        } else {
            createAudioQuality(trackInfo, sourceConfig)
        }
    }
}
