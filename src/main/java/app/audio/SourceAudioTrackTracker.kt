/*
 * Turns audio selection changes into SourceEvents and picks the source of truth from the remote
 * connection state. While connected it watches the store's remote selected track. While
 * disconnected it watches the local per-period audio selection. Both paths go through
 * emitTrackChanges, which compares against the shared currentSourceTrack and then replaces it.
 * Because of this, switching paths emits events that describe the move from the last track seen on
 * the other path.
 */
package app.audio

import connection.ConnectionState
import app.events.EventEmitter4
import lifecycle.CastDisposable
import app.playback5.matchesSelection
import app.scope.ScopeFactory
import app.track.TrackSelection
import app.track.audioTrack
import app.track.toAudioQuality
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import player.state.ExtendedStateStore
import player.state.flow

// Tracks the currently selected audio track and emits related SourceEvents such as AudioTrackChanged, AudioQualityChanged and AudioChanged.
internal class SourceAudioTrackTracker(
    scopeProvider: ScopeFactory,
    private val store: ExtendedStateStore,
    private val eventEmitter: EventEmitter4
) : CastDisposable {
    private val scope: CoroutineScope

    private var qualityJob: Job? = null
    private var trackJob: Job? = null

    private var currentSourceTrack: TrackSelection? = null

    init {
        scope = scopeProvider.createScope()

        scope.launch {
            // Connected cancels the local-selection job and starts the remote one, and
            // Disconnected does the reverse. Any other state leaves both jobs as they are.
            store.sessionState.remoteConnection.flow.collect { cs ->
                when (cs) {
                    ConnectionState.Connected -> {
                        trackJob?.cancel()
                        qualityJob = scope.launch { observeAudioTrackSelection() }
                    }
                    ConnectionState.Disconnected -> {
                        qualityJob?.cancel()
                        trackJob = scope.launch { observeSourceTracks() }
                    }
                    else -> {}
                }
            }
        }
    }

    private suspend fun observeSourceTracks() {
        combine(store.stateHolder.activePeriodId.flow, store.stateHolder.selectedAudio.flow) { activePeriodId, selectedAudio ->
            val periodId = store.stateHolder.selectedAudio.value.keys.firstOrNull { it.matchesSelection(activePeriodId) }
            selectedAudio[periodId]
        }
        .collect { newTrackSelection ->
            emitTrackChanges(currentSourceTrack, newTrackSelection)
            currentSourceTrack = newTrackSelection
        }
    }

    /**
     * Track and quality are compared separately, so one change can fire both groups of events or
     * only one. For example, moving from track A at one quality to track A at another fires only
     * AudioQualityChanged. Moving from a track to null fires AudioTrackChanged and AudioChanged
     * with next set to null. It also fires AudioQualityChanged if the old quality was not null.
     */
    private fun emitTrackChanges(currentTrackSelection: TrackSelection?, newTrackSelection: TrackSelection?) {
        val previous = currentTrackSelection?.audioTrack
        val next = newTrackSelection?.audioTrack

        if (previous != next) {
            eventEmitter.emit(SourceEvent.AudioTrackChanged(previous, next))
            eventEmitter.emit(SourceEvent.AudioChanged(previous, next))
        }

        if (currentTrackSelection?.toAudioQuality() != newTrackSelection?.toAudioQuality()) {
            eventEmitter.emit(
                SourceEvent.AudioQualityChanged(
                    currentTrackSelection?.toAudioQuality(),
                    newTrackSelection?.toAudioQuality()
                )
            )
        }
    }

    /**
     * Each remote track is wrapped as a TrackSelection with null and true as its other arguments.
     * A null remote track becomes a null selection, so emitTrackChanges reports the track as gone.
     */
    private suspend fun observeAudioTrackSelection() {
        store.stateHolder.remoteSelectedAudioTrack.flow.collect { audioTrack ->
            val newTrackSelection: TrackSelection? = audioTrack?.let { nonNullTrack ->
                TrackSelection(nonNullTrack, null, true)
            }

            emitTrackChanges(currentSourceTrack, newTrackSelection)
            currentSourceTrack = newTrackSelection
        }
    }

    /**
     * Cancelling the scope also ends whichever of trackJob and qualityJob is running, since both
     * are launched in it.
     */
    override fun dispose() {
        scope.cancel()
    }
}
