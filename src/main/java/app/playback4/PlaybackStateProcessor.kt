/*
 * Reacts to each playback state the store publishes, drives the active playback controls and emits
 * the matching SDK events. States are collected on a scope from scopeProvider until dispose
 * cancels it. Each update first calls playbackTimeTranslator.onSeekCompleted and then one handler
 * chosen by state. Commands go to the cast controls while a remote connection is connected, and to
 * the local ones otherwise. lastPlaybackState and stallWasPlaying keep the previous state, so
 * stall endings and Playing events can be told apart.
 */
package app.playback4

import app.events.EventEmitter3
import app.playback2.PlaybackState
import com.bitmovin.player.api.event.PlayerEvent
import connection.isConnected
import lifecycle.CastDisposable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import player.state.SessionStore
import app.scope.ScopeFactory
import app.live.SeekListener as PlaybackTimeTranslator

internal class PlaybackStateProcessor(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    private val eventEmitter: EventEmitter3,
    private val localPlaybackService: PlaybackControls,
    private val castPlaybackService: PlaybackControls?,
    private val playbackTimeTranslator: PlaybackTimeTranslator,
) : CastDisposable {
    private val scope = scopeProvider.createScope()
    private var lastPlaybackState = store.sessionHolder.playback.value
    /**
     * Whether playback was Playing when the current stall began. This decides whether Playing is
     * emitted again when the stall ends.
     */
    private var stallWasPlaying = false

    init {
        lastPlaybackState = store.sessionHolder.playback.value

        store.sessionHolder.playback.source
            .onEach(::processPlaybackUpdate)
            .launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun onPlaybackFinished() {
        getActivePlayback().pause()
        eventEmitter.emit(PlayerEvent.PlaybackFinished())

        if (isCastActive()) {
            eventEmitter.emit(PlayerEvent.CastPlaybackFinished())
        }
    }

    private fun onPaused() {
        if (lastPlaybackState == PlaybackState.Stalled) {
            eventEmitter.emit(PlayerEvent.StallEnded())
        }

        // A non-null suppression means a suppression reason is holding playback, so no pause
        // command is sent.
        if (store.sessionHolder.playbackSuppression.value == null) {
            getActivePlayback().pause()
        }
    }

    private fun onPlaying() {
        getActivePlayback().play()

        if (lastPlaybackState == PlaybackState.Stalled) {
            eventEmitter.emit(PlayerEvent.StallEnded())

            // Example: Playing, Stalled, Playing emits StallStarted and then only StallEnded.
            // Paused, Stalled, Playing also emits Playing, because playback was not playing before
            // the stall.
            if (!stallWasPlaying) {
                eventEmitter.emit(PlayerEvent.Playing(currentTime))

                if (isCastActive()) {
                    eventEmitter.emit(PlayerEvent.CastPlaying())
                }
            }
        } else {
            eventEmitter.emit(PlayerEvent.Playing(currentTime))

            if (isCastActive()) {
                eventEmitter.emit(PlayerEvent.CastPlaying())
            }
        }
    }

    private fun onStallStarted() {
        stallWasPlaying = lastPlaybackState == PlaybackState.Playing
        eventEmitter.emit(PlayerEvent.StallStarted())
    }

    private fun processPlaybackUpdate(state: PlaybackState) {
        playbackTimeTranslator.onSeekCompleted()

        when (state) {
            PlaybackState.Play -> resumePlayback()
            PlaybackState.Playing -> onPlaying()
            PlaybackState.Stalled -> onStallStarted()
            PlaybackState.Paused -> onPaused()
            PlaybackState.Finished -> onPlaybackFinished()
            else -> Unit
        }

        // Updated only after the handler runs, so handlers compare against the previous state.
        lastPlaybackState = state
    }

    private fun resumePlayback() {
        getActivePlayback().play()
    }

    private val currentTime get() = store.sessionHolder.playbackTime.value.toDouble()

    private fun getActivePlayback(): PlaybackControls = when {
        // castPlaybackService must be non-null whenever the remote connection is connected;
        // otherwise the !! throws.
        isCastActive() -> castPlaybackService!!
        else -> localPlaybackService
    }

    private fun isCastActive(): Boolean = store.sessionState.remoteConnection.value.isConnected
}
