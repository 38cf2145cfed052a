/*
 * Keeps the list of subtitle tracks in line with the remote connection state and emits events for
 * each non-forced change. While connected it follows the remote track list, and while disconnected
 * it combines the local period state. Every new list is diffed against the previous one before the
 * stored lists are replaced. States other than these two leave the running observer as it is, and
 * dispose cancels the scope with every job launched in it.
 */
package app.subtitle2

import lifecycle.CastDisposable
import connection.ConnectionState
import app.events.EventEmitter4
import app.playback5.matchesSelection
import app.scope.ScopeFactory
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import player.state.ExtendedStateStore

internal class SubtitleTrackManager(
    scopeProvider: ScopeFactory,
    private val store: ExtendedStateStore,
    private val eventEmitter: EventEmitter4
) : CastDisposable {
    private var connectionJob: Job? = null
    private var disconnectionJob: Job? = null
    private val scope: CoroutineScope = scopeProvider.createScope()
    private var sourceTracks: List<SubtitleTrack> = emptyList()
    private var playerTracks: List<SubtitleTrack> = emptyList()

    init {
        scope.launch {
            store.sessionState.remoteConnection.source.collect { connectionState ->
                when (connectionState) {
                    ConnectionState.Connected -> {
                        // The job names are crossed: connectionJob holds the local observer and
                        // disconnectionJob holds the remote one, so each branch cancels the
                        // observer of the other state.
                        connectionJob?.cancel()
                        disconnectionJob = scope.launch { observePlayerTracks() }
                    }
                    ConnectionState.Disconnected -> {
                        disconnectionJob?.cancel()
                        connectionJob = scope.launch { observeSourceTracks() }
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    // Tracks of the local source: the available tracks plus those of the current period, minus the removed ones
    private suspend fun observeSourceTracks() {
        combine(
            store.stateHolder.activePeriodId.source,
            store.stateHolder.sideLoadedSubtitleTracks.source,
            store.stateHolder.manifestSubtitleTracks.source,
            store.stateHolder.denylistedSubtitleTracks.source
        ) { currentPeriod, availableTracks, tracksByPeriod, removedTracks ->
            val periodKey = tracksByPeriod.keys.firstOrNull { it.matchesSelection(currentPeriod) }
            val tracksOfPeriod = periodKey?.let { tracksByPeriod[it] }
            availableTracks + (tracksOfPeriod ?: emptyList()) - removedTracks
        }.collect { tracks ->
            applySubtitleChanges(tracks)
            // The lists are stored after the diff because applySubtitleChanges compares against
            // the previous lists through currentTracks.
            sourceTracks = tracks
            playerTracks = emptyList()
        }
    }

    // Tracks reported while a remote connection is active
    private suspend fun observePlayerTracks() {
        store.stateHolder.remoteSubtitleTracks.source.collect { tracks ->
            applySubtitleChanges(tracks)
            sourceTracks = emptyList()
            playerTracks = tracks
        }
    }

    private fun currentTracks(): List<SubtitleTrack> = sourceTracks + playerTracks

    private fun applySubtitleChanges(sortedTracks: List<SubtitleTrack>) {
        // Forced tracks are excluded on both sides, so they never cause events. List subtraction
        // drops every equal element; for example, old [A,B] and new [B,C] give removed [A] and
        // added [C].
        val allSubtitleEvents = currentTracks().filter { !it.isForced }
        val newSubtitleEvents = sortedTracks.filter { !it.isForced }
        val listRemovedSubtitles = allSubtitleEvents - newSubtitleEvents
        val listAddedSubtitles = newSubtitleEvents - allSubtitleEvents
        for (subtitleTrack in listRemovedSubtitles) {
            eventEmitter.emit(SourceEvent.SubtitleTrackRemoved(subtitleTrack))
        }
        for (subtitleTrack2 in listRemovedSubtitles) {
            eventEmitter.emit(SourceEvent.SubtitleRemoved(subtitleTrack2))
        }
        for (subtitleTrack3 in listAddedSubtitles) {
            eventEmitter.emit(SourceEvent.SubtitleTrackAdded(subtitleTrack3))
        }
        for (subtitleTrack4 in listAddedSubtitles) {
            eventEmitter.emit(SourceEvent.SubtitleAdded(subtitleTrack4))
        }
        // The summary change event is sent only when something was removed or added, and only
        // after all per-track events.
        if (listRemovedSubtitles.isEmpty() && listAddedSubtitles.isEmpty()) {
            return
        }
        eventEmitter.emit(SourceEvent.SubtitleTracksChanged(allSubtitleEvents, newSubtitleEvents))
    }
}
