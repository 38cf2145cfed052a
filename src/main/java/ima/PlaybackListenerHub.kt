/*
 * Watches the session's playback state flow and tells the registered ad playback callbacks when
 * playback finishes. Collection starts when the hub is built, in a scope from the factory, and
 * stops at dispose.
 */
package ima

import com.bitmovin.player.api.PlayerConfig
import app.playback2.PlaybackState
import app.scope.ScopeFactory
import player.state.SessionStore
import ads.AdContentListener as AdPlaybackCallback
import lifecycle.CastDisposable
import connection.isConnectedOrConnecting
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class PlaybackListenerHub(
    val store: SessionStore,
    private val scopeProvider: ScopeFactory,
    private val playerConfig: PlayerConfig,
) : CastDisposable {
    /**
     * A new set replaces this one on each add or remove. So a callback is held only once, and
     * notifyPlaybackFinished loops over a fixed snapshot.
     */
    private var callbacks: Set<AdPlaybackCallback> = emptySet()

    private val scope = scopeProvider.createScope()

    private class PlaybackUpdateCollector(
        private val hub: PlaybackListenerHub,
    ) : FlowCollector<PlaybackState> {
        override suspend fun emit(value: PlaybackState) = handleUpdate(value)

        suspend fun handleUpdate(value: PlaybackState) = hub.processPlaybackUpdate(value)
    }

    init {
        scope.launch {
            // The flow is read inside the launched coroutine, so collection begins only once the
            // scope runs it.
            val sessionFlow = store.sessionHolder.playback.source

            sessionFlow.collect(
                PlaybackUpdateCollector(this@PlaybackListenerHub),
            )
        }
    }

    private fun processPlaybackUpdate(state: PlaybackState) {
        // Only Finished triggers anything; every other state is ignored.
        when (state) {
            PlaybackState.Finished -> notifyPlaybackFinished()
            else -> Unit
        }
    }

    private fun notifyPlaybackFinished() {
        // While casting, callbacks only run when ads are discarded during casting
        val isCasting = store.sessionState.remoteConnection.value.isConnectedOrConnecting()
        if (isCasting && !playerConfig.tweaksConfig.discardAdsWhileCasting)
            return
        for (cb in callbacks) cb.onPlaybackFinished()
    }

    /**
     * Stops collecting playback states. Registered callbacks stay in the set.
     */
    override fun dispose() {
        scope.cancel()
    }

    fun addCallback(callback: AdPlaybackCallback) {
        callbacks = callbacks + callback
    }

    fun removeCallback(callback: AdPlaybackCallback) {
        callbacks = callbacks - callback
    }
}
