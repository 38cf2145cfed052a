/*
 * Single-method contract that hands a subtitle track a SubtitleTrackController, or null.
 */
package app.subtitle2

import com.bitmovin.player.api.media.subtitle.SubtitleTrackController

/** A subtitle track's controller that forwards to the player's cue controller once attached (null detaches). */
internal interface ControllerLink {
    fun attach(controller: SubtitleTrackController?)
}
