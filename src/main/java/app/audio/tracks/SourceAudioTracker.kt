/*
 * Keeps a source's selected audio in step with the preferred audio quality, but only while the
 * remote connection is disconnected. An init coroutine watches connection state: Disconnected
 * starts a child job that collects preferred-quality changes, and Connected cancels that job. For
 * each change, the selection for the active period is looked up and, when the conditions hold, an
 * UpdateSelectedAudio action is dispatched to the store. dispose cancels the whole scope, which
 * stops both coroutines.
 */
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
import app.playback5.matchesSelection

internal class SourceAudioTracker(
    private val sourceId: String,
    private val store: ExtendedStateStore,
    scopeProvider: ScopeFactory
) : app.autoquality.AutoPreferredAudioQualityProcessor {
    private val scope: CoroutineScope = scopeProvider.createScope()

    /**
     * Holds the preferred-quality collection job so that a Connected state can cancel it.
     */
    private var connection: Job? = null

    init {
        scope.launch {
            store.sessionState.remoteConnection.source.collect {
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
        store.stateHolder.preferredAudioQuality.source.collect { quality ->
            val periodUid = store.stateHolder.selectedAudio.value.keys.firstOrNull {
                it.matchesSelection(store.stateHolder.activePeriodId.value)
            } ?: return@collect

            val trackSelection = store.stateHolder.selectedAudio.value[periodUid] ?: return@collect

            // Choosing AUTO sets the flag that is passed as the last argument of the dispatched
            // action.
            val qualityChanged = quality == AudioQualityConstants.AUTO
            // The action is also dispatched when the preferred quality equals a quality that was
            // auto-selected.
            val autoSelectedQualityChanged = quality == trackSelection.quality && trackSelection.isQualityAutoSelected

            if (qualityChanged || autoSelectedQualityChanged) {
                // The current track and quality are re-sent unchanged; only the flag differs
                // between cases.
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
