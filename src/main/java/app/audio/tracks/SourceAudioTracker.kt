package app.audio.tracks

import app.scope.ScopeFactory
import player.state.ExtendedStateStore
import player.state.SourceAction
import connection.ConnectionState
import lifecycle.CastDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.playback5.TrackTypeChecks

internal class SourceAudioTracker(
    private val sourceId: String,
    private val store: ExtendedStateStore,
    scopeProvider: ScopeFactory
) : CastDisposable {
    private val scope: CoroutineScope = scopeProvider.createScope()

    private var connection: Job? = null

    init {
        scope.launch {
            store.stateHolder.connectionState.updates.collect {
                // Audio quality changes are followed only while disconnected.
                when (it) {
                    ConnectionState.Connected -> connection?.cancel()
                    ConnectionState.Disconnected -> connection = scope.launch {
                        collectQualities()
                    }
                    else -> { }
                }
            }
        }
    }

    private suspend fun collectQualities() {
        store.sourceState.audioQuality.updates.collect { quality ->
            val periodUid = store.sourceState.trackSelections.value.keys.firstOrNull {
                TrackTypeChecks.matchesSelection(it, store.sourceState.currentPeriodId.value)
            } ?: return@collect

            val trackSelection = store.sourceState.trackSelections.value[periodUid] ?: return@collect

            val qualityChanged = quality == AudioQualityConstants.AUTO
            val autoSelectedQualityChanged = quality == trackSelection.quality && trackSelection.isQualityAutoSelected

            if (qualityChanged || autoSelectedQualityChanged) {
                store.dispatch(
                    SourceAction.UpdateSelectedAudio(
                        sourceId,
                        periodUid,
                        trackSelection.track,
                        trackSelection.quality,
                        qualityChanged
                    )
                )
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
