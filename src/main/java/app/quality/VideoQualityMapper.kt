/*
 * Converts media Formats into player VideoQuality values, and reports formats that were filtered
 * out as MediaFiltered source warnings through the deficiency service.
 */
package app.quality

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.SourceConfig
import app.errors.SourceDeficiencyService as DeficiencyService
import app.playerapi.LabelFormatter
import com.bitmovin.media3.common.Format
import java.util.UUID

/**
 * Maps this [Format] to a [VideoQuality], formatting its label according to the [sourceConfig].
 *
 * @param sourceConfig The [SourceConfig] of the current source to use for label formatting.
 */
fun Format.toVideoQuality(
    sourceConfig: SourceConfig
): VideoQuality {
    // Formats without an id get a random UUID, so mapping the same format twice yields different
    // ids.
    val id = this.id ?: UUID.randomUUID().toString()
    // The default label uses integer division, for example 1280x720 at 2500999 bps gives
    // "1280x720, 2500kbps".
    val videoQuality = VideoQuality(
        id,
        "${width}x${height}, ${bitrate / 1000}kbps",
        bitrate,
        averageBitrate,
        peakBitrate,
        codecs,
        frameRate,
        width,
        height
    )

    // The quality is built first so the formatter can read all of its fields; copy then replaces
    // only the label.
    return videoQuality.copy(
        label = LabelFormatter.getLabel2(sourceConfig, videoQuality)
    )
}

internal fun reportFilteredQuality(
    deficiencyService: DeficiencyService,
    trackInfo: Format
) {
    emitFilteredWarning(
        deficiencyService = deficiencyService,
        trackInfo = trackInfo
    )
}

private fun emitFilteredWarning(
    deficiencyService: DeficiencyService,
    trackInfo: Format
) {
    // The message reads trackInfo.id directly, so a format without an id is shown as null.
    val warning = SourceEvent.Warning(
        code = SourceWarningCode.MediaFiltered,
        message = "The video quality with ID ${trackInfo.id}, codecs ${trackInfo.codecs}, width ${trackInfo.width}, height ${trackInfo.height} and bitrate ${trackInfo.bitrate} was filtered out of the playback session"
    )
    deficiencyService.onWarning(warning)
}
