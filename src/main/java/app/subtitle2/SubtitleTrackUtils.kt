/*
 * Reports whether a subtitle track is forced but in a language other than the given one.
 */
package app.subtitle2

import com.bitmovin.player.api.media.subtitle.SubtitleTrack

object SubtitleTrackUtils {
    fun isForcedMismatch(track: SubtitleTrack?, language: String?): Boolean {
        return track.isForcedLanguageMismatch(language)
    }

    private fun SubtitleTrack?.isForcedLanguageMismatch(language: String?): Boolean {
        // A null track never counts as a mismatch.
        return this != null && isForced && this.language != language
    }
}
