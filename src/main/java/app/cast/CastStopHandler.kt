/*
 * Reports source changes to the TransitionObserver as old and next pairs. onStreamChanged stores
 * the new source and reports the previous one as old. A CastStopped event reports the stored
 * source ending with next null, then clears it, so the next change starts from null.
 */
package app.cast

import app.events.EventEmitter3
import app.playback4.PlayerSource
import com.bitmovin.player.api.event.PlayerEvent
import playlist.TransitionObserver

internal class CastStopHandler(
    private val eventEmitter: EventEmitter3,
    private val playlistTransitioningService: TransitionObserver
) : StreamListener {
    private var pendingSource: PlayerSource? = null

    init {
        eventEmitter.on(PlayerEvent.CastStopped::class, ::onCastStopped)
    }

    private fun onCastStopped(event: PlayerEvent.CastStopped) {
        val source = pendingSource
        pendingSource = null

        playlistTransitioningService.onSourceTransition(
            old = source,
            next = null,
        )
    }

    override fun onStreamChanged(source: PlayerSource?) {
        val from = pendingSource
        val to = source

        pendingSource = source
        playlistTransitioningService.onSourceTransition(from, to)
    }

    override fun dispose() {
        // Removes the CastStopped listener registered in init.
        eventEmitter.off(::onCastStopped)
    }
}
