/*
 * Holds side-loaded and manifest subtitle tracks as two separate lists.
 */
package app.subtitle2

import com.bitmovin.player.api.media.subtitle.SubtitleTrack

data class TranslatedSubtitleTracks(
    val sideLoadedSubtitleTracks: List<SubtitleTrack>,
    val manifestSubtitleTracks: List<SubtitleTrack>
)
