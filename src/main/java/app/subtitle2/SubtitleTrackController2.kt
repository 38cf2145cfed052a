/*
 * Emits subtitle track change events by following one of two state flows, chosen by the remote
 * connection state. The collector started in init watches that state. Connected cancels the local
 * selection job and follows the remote-selected track. Disconnected cancels the manifest job and
 * follows the locally selected track. Both paths share currentTrack as the last reported track,
 * and dispose cancels the scope together with every job launched in it.
 */
package app.subtitle2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import connection.ConnectionState
import lifecycle.CastDisposable
import app.events.EventEmitter4
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.scope.ScopeFactory
import app.trackselection.TrackSelector
import player.state.ExtendedStateStore

internal class SubtitleTrackController2(
    private val store: ExtendedStateStore,
    private val eventEmitter: EventEmitter4,
    private val trackSelector: TrackSelector,
    scopeProvider: ScopeFactory
) : CastDisposable {

    /**
     * Shared by both sync paths, so the first emission after a switch is compared with whatever
     * the other path last reported.
     */
    private var currentTrack: SubtitleTrack? = null
    /**
     * Only the selection path updates this, so manifest changes never trigger a trackSelector
     * reset.
     */
    private var lastSelectedTrack: SubtitleTrack? = null
    private var selectionSyncJob: Job? = null
    private var manifestSyncJob: Job? = null
    private val scope = scopeProvider.createScope()

    init {
        scope.launch { store.sessionState.remoteConnection.source.collect(ConnectionStateCollector()) }
    }

    /**
     * Returns Nothing because collecting this flow never completes; it ends only when its job is
     * cancelled.
     */
    private suspend fun syncSubtitleSelection(): Nothing = store.stateHolder.selectedSubtitleTrack.source.collect {
        val selectionChanged = it != lastSelectedTrack
        if (selectionChanged) trackSelector.reset()
        // Forced tracks are reported as no track
        val previousTrack = currentTrack?.takeIf { t -> !t.isForced }
        val newTrack = it?.takeIf { t -> !t.isForced }
        emitTrackChange(previousTrack, newTrack)
        currentTrack = it
        lastSelectedTrack = it
    }

    private suspend fun syncManifestSubtitleTrack(): Nothing =
        store.stateHolder.remoteSelectedSubtitleTrack.source.collect {
            // Unlike the selection path, forced tracks are passed through unfiltered here.
            emitTrackChange(currentTrack, it)
            currentTrack = it
        }

    private fun emitTrackChange(oldTrack: SubtitleTrack?, newTrack: SubtitleTrack?) {
        // Skips equal tracks so repeated emissions of the same value send no duplicate events.
        if (newTrack == oldTrack) return
        eventEmitter.emit(SourceEvent.SubtitleTrackChanged(oldTrack, newTrack))
        @Suppress("DEPRECATION")
        eventEmitter.emit(SourceEvent.SubtitleChanged(oldTrack, newTrack))
    }

    // While connected the manifest track is followed, otherwise the selected track
    private suspend fun handleConnectionState(connectionState: ConnectionState) =
        when (connectionState) {
            ConnectionState.Connected -> {
                selectionSyncJob?.cancel()
                manifestSyncJob = scope.launch { syncManifestSubtitleTrack() }
            }

            ConnectionState.Disconnected -> {
                manifestSyncJob?.cancel()
                selectionSyncJob = scope.launch { syncSubtitleSelection() }
            }

            else -> Unit
        }

    /**
     * Routes each connection value to handleConnectionState, which only launches or cancels jobs
     * and so returns quickly.
     */
    private inner class ConnectionStateCollector : FlowCollector<ConnectionState> {
        override suspend fun emit(value: ConnectionState) = handleConnectionState(value)
    }

    override fun dispose() = scope.cancel()
}
