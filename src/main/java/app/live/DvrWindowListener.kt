/*
 * Keeps the stored DVR window of one source in step with the player's timeline. The listener
 * registers itself on construction and must be disposed to unregister. On every timeline change it
 * finds this source's window, skips placeholders, computes a live window from it and dispatches
 * that to the store. When a window was already stored, the new one is offset from the old end time
 * and live edge. Any exception during lookup or computation becomes a source error event, and the
 * store is left unchanged.
 */
package app.live

import lifecycle.CastDisposable
import app.events.EventEmitter4
import app.playback3.PlayerController
import app.playback3.findWindowOrNull
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.Timeline
import player.state.ExtendedStateStore
import player.state.SourceAction

internal class DvrWindowListener(
    private val sourceId: String,
    private val store: ExtendedStateStore,
    private val eventEmitter: EventEmitter4,
    private val exoPlayer: PlayerController
) : CastDisposable, Player.Listener {
    init {
        exoPlayer.addListener(this)
    }

    override fun dispose() {
        exoPlayer.removeListener(this)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        // The previous window is read before the new one is computed so the new one can be placed
        // relative to it; on the first update it is null and the computed window is stored as is.
        val value =
            store.stateHolder.windowInformation.value
        val window = try {
            val c = timeline.findWindowOrNull(sourceId) ?: return
            // Placeholder windows carry no real timing yet, so they are skipped until the real
            // window arrives.
            if (c.isPlaceholder) return
            LiveWindowCalculator.computeWindow(c) ?: return
        } catch (e: Exception) {
            eventEmitter.emit(
                SourceEvent.Error(SourceErrorCode.General, e.message ?: "Unable to process DVR window")
            )
            return
        }
        store.dispatch(
            SourceAction.SetWindowInformation(
                sourceId, if (value != null) window.withStartOffset(value.endTime, value.liveEdge) else window
            )
        )
    }
}
