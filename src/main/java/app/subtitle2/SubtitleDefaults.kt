/*
 * Shared subtitle constants kept in an interface's companion, so code reads them as
 * SubtitleDefaults members without any instance.
 */
package app.subtitle2

import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.api.media.subtitle.SubtitleTrack

/** Where a cue that sets no line or position is placed: its bottom at the line, centred. */
internal interface SubtitleDefaults {
    companion object {
        val DEFAULT_CUE_LINE_ANCHOR = Cue.AnchorType.AnchorTypeEnd
        val DEFAULT_CUE_POSITION_ANCHOR = Cue.AnchorType.AnchorTypeMiddle

        /** The subtitle choice "off", listed before a source's subtitle tracks. */
        val Off = SubtitleTrack(id = "off", label = "off")
    }
}
