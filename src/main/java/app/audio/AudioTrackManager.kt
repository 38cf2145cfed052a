/*
 * Keeps the audio track list and the selected track's qualities in step with the store, and emits
 * added, removed and changed events for them. The remote connection state picks the data source:
 * while disconnected, local period audio groups are collected, and while connected, remote tracks
 * are collected with no qualities. Each collector first diffs the new data against the remembered
 * fields and emits events, then overwrites those fields, so the next diff starts from what was
 * last emitted. dispose cancels the scope together with every collector launched in it.
 */
package app.audio

import lifecycle.CastDisposable
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import app.scope.ScopeFactory
import player.state.ExtendedStateStore
import app.events.EventEmitter4
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import connection.ConnectionState
import player.state.flow
import app.track.audioTrack
import app.playback5.matchesSelection

internal class AudioTrackManager(
    scopeProvider: ScopeFactory,
    private val store: ExtendedStateStore,
    private val eventEmitter: EventEmitter4,
) : CastDisposable {
    private val scope = scopeProvider.createMainScope()
    private var tracks: List<AudioTrack> = emptyList()
    private var qualities: List<AudioQuality> = emptyList()

    /**
     * Holds the tracks from the local collector, while tracks holds those from the remote one;
     * whichever collector runs empties the other field, and buildTrackQualityMap merges both as
     * the previous state.
     */
    private var trackQualities: Map<AudioTrack, List<AudioQuality>> = emptyMap()

    private var connectedJob: Job? = null

    private var disconnectedJob: Job? = null

    init {
        scope.launch {
            store.sessionState.remoteConnection.flow.collect {
                when (it) {
                    ConnectionState.Connected -> {
                        // Each branch cancels the job running the other collector before starting
                        // its own, so only one collector writes the fields at a time; any other
                        // connection state leaves the running collector untouched.
                        connectedJob?.cancel()
                        disconnectedJob = scope.launch {
                            collectQualities()
                        }
                    }

                    ConnectionState.Disconnected -> {
                        disconnectedJob?.cancel()
                        connectedJob = scope.launch {
                            collectTracks()
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    private suspend fun collectTracks() {
        combine(
            store.stateHolder.activePeriodId.flow,
            store.stateHolder.availableAudio.flow,
            store.stateHolder.selectedAudio.flow,
        ) { uid, groups, qualities ->
            val identifier = groups.keys.find { it.matchesSelection(uid) }
            // A period with no matching group identifier yields no tracks, so every previously
            // known track is then reported as removed.
            val trackGroups = identifier?.let { groups[it] } ?: emptyMap()
            val selection = identifier?.let { qualities[it] }
            trackGroups to selection
        }.collect { (trackGroups, trackSelection) ->
            emitTrackChanges(trackGroups, trackSelection?.audioTrack)
            trackQualities = trackGroups
            tracks = emptyList()
            // Mirrors the list that emitQualityChanges just compared against, keeping the next
            // quality diff consistent.
            qualities = trackSelection?.let { trackGroups[it.audioTrack] } ?: emptyList()
        }
    }

    private suspend fun collectQualities() {
        combine(
            store.stateHolder.remoteAudioTracks.flow,
            store.stateHolder.remoteSelectedAudioTrack.flow,
        ) { tracks, quality ->
            tracks to quality
        }.collect { (tracks, selectedTrack) ->
            val trackQs = tracks.associateWith { emptyList<AudioQuality>() }
            emitTrackChanges(trackQs, selectedTrack)
            trackQualities = emptyMap()
            this.tracks = tracks
            qualities = emptyList()
        }
    }

    private fun buildTrackQualityMap() =
        trackQualities + tracks.associateWith { emptyList<AudioQuality>() }

    private fun emitQualityChanges(qualities: List<AudioQuality>) {
        val removed = this.qualities - qualities
        val added = qualities - this.qualities
        removed.forEach {
            eventEmitter.emit(SourceEvent.AudioQualityRemoved(it))
        }
        added.forEach {
            eventEmitter.emit(SourceEvent.AudioQualityAdded(it))
        }
        if (removed.isNotEmpty() || added.isNotEmpty()) {
            eventEmitter.emit(SourceEvent.AudioQualitiesChanged(this.qualities, qualities))
        }
    }

    private fun emitTrackChanges(
        trackQualities: Map<AudioTrack, List<AudioQuality>>,
        selectedTrack: AudioTrack?,
    ) {
        // Both diffs compare track keys only, so a track kept with new qualities is neither added
        // nor removed; for example, old {A, B} and new {B, C} emit A as removed and C as added.
        val removedTracksAndQualities = buildTrackQualityMap() - trackQualities.keys
        val addedTracksAndQualities = trackQualities - buildTrackQualityMap().keys

        val currentTime = store.sessionHolder.playbackTime.value

        removedTracksAndQualities.keys.forEach {
            eventEmitter.emit(SourceEvent.AudioTrackRemoved(it))
            eventEmitter.emit(SourceEvent.AudioRemoved(it, currentTime))
        }
        addedTracksAndQualities.keys.forEach {
            eventEmitter.emit(SourceEvent.AudioTrackAdded(it))
            eventEmitter.emit(SourceEvent.AudioAdded(it, currentTime))
        }
        if (removedTracksAndQualities.isNotEmpty() || addedTracksAndQualities.isNotEmpty()) {
            // Sent once, after all the individual events, with the old and the new track lists.
            eventEmitter.emit(
                SourceEvent.AudioTracksChanged(
                    buildTrackQualityMap().keys.toList(),
                    trackQualities.keys.toList(),
                )
            )
        }
        // When nothing is selected, or the selected track is absent from the new map, the new
        // quality list is empty, so all previous qualities are reported as removed.
        val qualities = selectedTrack?.let { trackQualities[it] } ?: emptyList()
        emitQualityChanges(qualities)
    }

    override fun dispose() {
        scope.cancel()
    }
}
