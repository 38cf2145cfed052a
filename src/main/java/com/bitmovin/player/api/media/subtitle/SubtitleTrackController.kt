/*
 * Sets the contract for a subtitle track's controller: cues arrive one at a time through cueEnter
 * and cueExit, and dispose releases it.
 */
package com.bitmovin.player.api.media.subtitle

/** Receives the cues of a subtitle track as they enter and leave the screen. */
interface SubtitleTrackController {
    fun cueEnter(cue: Cue)

    fun cueExit(cue: Cue)

    fun dispose()
}
