/*
 * Mirrors session state from the store into an adaptive bitrate controller. Most observers push
 * the current value, then launch a collector on a main scope that forwards later values to the
 * matching setter. One observer instead dispatches a preloading action when the source first
 * becomes active.
 */
package app.buffer

import lifecycle.CastDisposable
import app.playback2.isActive
import app.playback3.AdaptiveBitrateController
import app.scope.ScopeFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import player.state.PlayerAction
import player.state.SessionStore

class PlayerBufferSync(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    private val loadControl: AdaptiveBitrateController
) : CastDisposable {

    /**
     * Owns every collector launched here, so cancelling it in dispose stops them all together.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope()

    init {
        observeActiveSource()
        observePaused()
        observeBufferLimits()
        observeBufferDurations()
        loadControl.setEnabled(true)
    }

    private fun observeActiveSource() {
        scope.launch {
            val playback = store.sessionHolder.playback
            // take(1) ends the collection after the first active source, so preloading is enabled
            // at most once per instance.
            playback.source.filter { it.isActive }.take(1).collect { _ ->
                store.dispatch(PlayerAction.EnablePreloading)
            }
        }
    }

    private fun observePaused() {
        // Applies the current value before collecting, so the controller is configured before any
        // emission arrives.
        loadControl.setAdaptiveEnabled(store.sessionHolder.isPreloadingEnabled.value)
        scope.launch {
            store.sessionHolder.isPreloadingEnabled.source.collect { dataSource ->
                loadControl.setAdaptiveEnabled(dataSource)
            }
        }
    }

    private fun observeBufferLimits() {
        // The forward target feeds both the start-bitrate and switch fractions, while the backward
        // target feeds the bandwidth fraction.
        loadControl.setStartBitrateFraction(store.sessionState.forwardTargetBufferLevel.value.toDouble())
        loadControl.setSwitchFraction(store.sessionState.forwardTargetBufferLevel.value.toDouble())
        loadControl.setBandwidthFraction(store.sessionState.backwardTargetBufferLevel.value.toDouble())
        scope.launch {
            store.sessionState.forwardTargetBufferLevel.source.collectIndexed { index, value ->
                loadControl.setStartBitrateFraction(value.toDouble())
                loadControl.setSwitchFraction(value.toDouble())
                // Index 0 is the first emission; any later change of the forward target sets the
                // controller disabled, overriding the setEnabled(true) call in init.
                if (index > 0) loadControl.setEnabled(false)
            }
        }
        scope.launch {
            store.sessionState.backwardTargetBufferLevel.source.collect { value ->
                loadControl.setBandwidthFraction(value.toDouble())
            }
        }
    }

    private fun observeBufferDurations() {
        // The startup threshold maps to the maximum buffer fraction and the restart threshold to
        // the minimum.
        loadControl.setMaxBufferFraction(store.sessionState.startupThreshold.value.toDouble())
        loadControl.setMinBufferFraction(store.sessionState.restartThreshold.value.toDouble())
        scope.launch {
            store.sessionState.startupThreshold.source.collect { value ->
                loadControl.setMaxBufferFraction(value.toDouble())
            }
        }
        scope.launch {
            store.sessionState.restartThreshold.source.collect { value ->
                loadControl.setMinBufferFraction(value.toDouble())
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
