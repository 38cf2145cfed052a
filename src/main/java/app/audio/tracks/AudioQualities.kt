/*
 * Builds player AudioQuality objects from media Format track data and reports dropped tracks as
 * MediaFiltered warnings to the source deficiency service. createAudioQuality fills the quality
 * fields from the format and then adds a label derived from the source config.
 */
package app.audio.tracks

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.source.SourceConfig
import app.errors.SourceDeficiencyService as DeficiencyService
import app.playerapi.LabelFormatter
import com.bitmovin.media3.common.Format
import java.util.UUID

internal fun createAudioQuality(trackInfo: Format, sourceConfig: SourceConfig): AudioQuality {
    // A format without an id gets a random UUID, so the same track can get different ids across
    // calls.
    val id = trackInfo.id ?: UUID.randomUUID().toString()
    // Integer division truncates, so a bitrate of 128500 becomes "128".
    val bitrateKbps = (trackInfo.bitrate / 1000).toString()
    // The label is computed from the already built quality, so the formatter sees its bitrate and
    // codecs.
    return AudioQuality(
        id,
        bitrateKbps,
        trackInfo.bitrate,
        trackInfo.averageBitrate,
        trackInfo.peakBitrate,
        trackInfo.codecs,
    ).let { quality ->
        quality.copy(label = LabelFormatter.getLabel2(sourceConfig, quality))
    }
}

internal fun reportFilteredQuality(deficiencyService: DeficiencyService, trackInfo: Format) {
    emitFilteredWarning(deficiencyService, trackInfo)
}

private fun emitFilteredWarning(deficiencyService: DeficiencyService, trackInfo: Format) {
    deficiencyService.onWarning(
        SourceEvent.Warning(
            SourceWarningCode.MediaFiltered,
            "The audio quality with ID ${trackInfo.id}, language ${trackInfo.language}, " +
                "codecs ${trackInfo.codecs} and bitrate ${trackInfo.bitrate} was filtered out of the source"
        )
    )
}
