/*
 * Contract that maps a period's media3 track groups to one TranslatedSubtitleTracks result.
 */
package app.subtitle2

import com.bitmovin.media3.common.Tracks

/** Turns a period's track groups into its side-loaded and manifest subtitle tracks. */
internal interface SubtitleTrackTranslator {
    fun translate(trackGroupInfos: List<Tracks.Group>): TranslatedSubtitleTracks
}
