/*
 * Keeps the track selector in step with the user's audio preferences. A collector runs in a scope
 * from the factory and calls reevaluateSelection whenever either preference changes. Calling
 * dispose cancels that scope.
 */
package app.audio

import lifecycle.CastDisposable
import app.scope.ScopeFactory
import app.trackselection.TrackSelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import player.state.ExtendedStateStore
import player.state.flow

internal class AudioTrackSyncController(
    private val store: ExtendedStateStore,
    private val trackSelector: TrackSelector,
    scopeProvider: ScopeFactory
) : CastDisposable {
    private val scope: CoroutineScope

    init {
        scope = scopeProvider.createScope()

        // Re-evaluate the track selection whenever the preferred audio track or quality changes
        scope.launch {
            // combine waits until both flows have produced a value, so the first reevaluation
            // happens only then. The lambda discards both values because only the fact of a change
            // matters.
            combine(
                store.stateHolder.preferredAudioTrack.flow,
                store.stateHolder.preferredAudioQuality.flow
            ) { _, _ -> }
            .collect {
                trackSelector.reevaluateSelection()
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
