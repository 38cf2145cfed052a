/*
 * Gives ad playback control of the main content through the shared session store, event emitter,
 * latency controller and playback controls. Pausing and resuming go through the player state
 * functions, and resuming does nothing once the session has finished.
 */
package ad.playback

import ads.applyContentDurationReplacement
import ads2.ScheduledAdItem
import app.events.EventEmitter3
import app.live.LatencyController
import app.playback2.PlaybackState
import app.playback4.PlaybackControls
import com.bitmovin.player.api.event.PlayerEvent
import player.state.SessionStore

internal class AdPlaybackControls(
    private val store: SessionStore,
    private val eventEmitter: EventEmitter3,
    private val timeService: LatencyController,
    private val playbackService: PlaybackControls,
) : MainContentPlayer {
    override fun applyContentDurationReplacement(scheduledAdItem: ScheduledAdItem) {
        // The extension does the replacement work, and the lambda only emits an info event; the
        // extension decides whether and when the lambda runs.
        scheduledAdItem.applyContentDurationReplacement(store, timeService, playbackService) {
            eventEmitter.emit(PlayerEvent.Info("Applied ad content duration replacement."))
        }
    }

    override fun pause() {
        // isCasting = false marks this pause as coming from ad playback of an already running ad.
        player.state.pause(store = store, eventEmitter, isCasting = false)
    }

    override fun resume() {
        // Once playback has reached Finished, resume returns early, so the end of an ad cannot
        // restart a finished session.
        if (store.sessionHolder.playback.value == PlaybackState.Finished) {
            return
        }
        player.state.play(store, eventEmitter)
    }
}
