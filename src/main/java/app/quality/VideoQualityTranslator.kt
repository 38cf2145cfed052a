/*
 * Single-method contract: the callback is consulted for support while a group's formats become
 * VideoQuality entries.
 */
package app.quality

import activeperiod.FormatSupport
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.player.api.media.video.quality.VideoQuality

/** Turns a video track group into the qualities the player offers, given each track's support. */
interface VideoQualityTranslator {
    fun translate(trackGroup: TrackGroup, getFormatSupport: (Int) -> FormatSupport): List<VideoQuality>
}
