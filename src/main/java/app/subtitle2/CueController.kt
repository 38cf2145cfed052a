/*
 * Turns the player's cue callbacks into CueEnter and CueExit events. Each callback replaces the
 * whole set of shown cues: every cue still in activeCues is exited first, then each new cue is
 * mapped with the current playback time and entered. The listener is registered at construction
 * and removed by dispose, and any later callback is ignored.
 */
package app.subtitle2

import app.events.EventEmitter3
import app.playback3.DefaultPlayerListener
import app.playback3.PlayerController
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.api.media.subtitle.SubtitleTrackController
import com.bitmovin.media3.common.text.Cue as Media3Cue
import com.bitmovin.media3.common.text.CueGroup
import player.state.SessionStore

internal class CueController(
    private val store: SessionStore,
    private val eventEmitter: EventEmitter3,
    private val exoPlayer: PlayerController
) : SubtitleDefaults, SubtitleTrackController {
    private var disposed = false
    private val activeCues = mutableListOf<Cue>()
    private val cueListener = object : DefaultPlayerListener() {
        override fun onCues(cues: CueGroup) {
            updateCues(cues.cues)
        }
    }

    init {
        exoPlayer.addListener(cueListener)
    }

    private fun updateCues(cuesList: List<Media3Cue>?) {
        if (disposed) {
            return
        }
        clearCues()
        if (cuesList == null) {
            return
        }
        val currentTime = store.sessionHolder.playbackTime.value
        for (rawCue in cuesList) {
            cueEnter(toCueOutsideAspectRatio(rawCue, currentTime))
        }
    }

    private fun clearCues() {
        // cueExit removes the cue it is given, so taking index 0 each time drains the list without
        // iterating over it while it changes.
        while (activeCues.size > 0) {
            cueExit(activeCues[0])
        }
    }

    override fun cueEnter(cue: Cue) {
        activeCues.add(cue)
        eventEmitter.emit(PlayerEvent.CueEnter(cue))
    }

    override fun cueExit(cue: Cue) {
        activeCues.remove(cue)
        eventEmitter.emit(PlayerEvent.CueExit(cue))
    }

    override fun dispose() {
        exoPlayer.removeListener(cueListener)
        disposed = true
    }
}
