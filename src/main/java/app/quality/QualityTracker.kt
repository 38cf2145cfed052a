package app.quality

import app.events.EventEmitter4 as EventEmitter
import app.playback5.matchesSelection
import app.scope.ScopeFactory
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import connection.isDisconnected
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import lifecycle.CastDisposable
import player.state.ExtendedStateStore

/**
 * Reports changes of the video qualities that belong to the selected tracks.
 *
 * Emits removed, added and changed events whenever that list of video qualities changes.
 * While disconnected, no video qualities are reported.
 */
internal class QualityTracker(scopeProvider: ScopeFactory, store: ExtendedStateStore, eventEmitter: EventEmitter) : CastDisposable {

    private val scope = scopeProvider.createScope()

    /**
     * True after a disconnected update, so the next update starts from an empty previous list.
     */
    private var suppressed = false

    init {
        var qualities = emptyList<VideoQuality>()
        scope.launch {
            val connectedFlow = store.sessionState.remoteConnection
            combine(
                store.stateHolder.activePeriodId.source,
                store.stateHolder.availableVideoQualities.source,
                connectedFlow.source.map { it.isDisconnected() },
            ) { selectedTracks, allVideoQualities, disconnected ->
                // Look up the video qualities of the selected tracks
                val videoQualities = allVideoQualities.entries
                    .firstOrNull { (key, _) -> key.matchesSelection(selectedTracks) }
                    ?.value
                // Null when no selected track matches, which is treated like an empty list below.
                videoQualities to disconnected
            }.collect { (videoQualities, disconnected) ->
                // if disconnected, all remote qualities are removed
                // clear last qualities so no remove events are emitted afterwards.
                val last = if (suppressed) emptyList() else qualities
                // While disconnected the current list is always empty.
                val current = videoQualities?.takeUnless { disconnected } ?: emptyList()

                qualities = current
                suppressed = disconnected

                // Set differences, so duplicates and order changes emit no removed or added
                // events.
                val removed = last.subtract(current)
                val added = current.subtract(last)

                // only send changed event if video quality list has changed
                if (last == current) return@collect

                // Removals are emitted before additions, and the summary event comes last.
                removed.forEach {
                    eventEmitter.emit(SourceEvent.VideoQualityRemoved(it))
                }
                added.forEach {
                    eventEmitter.emit(SourceEvent.VideoQualityAdded(it))
                }

                eventEmitter.emit(SourceEvent.VideoQualitiesChanged(last, current))
            }
        }
    }

    override fun dispose() {
        // Cancelling the scope stops collecting, so no further quality events are emitted.
        scope.cancel()
    }
}
