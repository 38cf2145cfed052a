/*
 * Decides whether web UI controls are shown by combining two flags: controls visible, driven by
 * player events or setControlsVisible, and ad playing, set through setAdPlaying. Controls show
 * only when the first is true and the second false, and each change of that result goes to the
 * setControlsVisibility callback from the scope made by createMainScope. Call dispose to detach
 * from the emitter and cancel that scope.
 */
package com.bitmovin.player.ui.web.bridge

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.LinearAd
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.on
import lifecycle.CastDisposable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.scope.ScopeFactory

/**
 * Responsible for controlling the visibility of the web UI controls - based
 * upon players active and ad scheduled events
 *
 */
internal class ControlsVisibilityController(
    scopeProvider: ScopeFactory,
    emitter: EventEmitter<Event>?,
    private val setControlsVisibility: suspend (isVisible: Boolean) -> Unit,
    isControlsVisible: Boolean = true,
    isAdPlaying: Boolean = false,
) : CastDisposable {
    private var emitter: EventEmitter<Event>? = null
    private val controlsVisible = MutableStateFlow(isControlsVisible)
    private val adPlaying = MutableStateFlow(isAdPlaying)
    private val scope = scopeProvider.createMainScope()

    private val activeListener = { _: Event ->
        controlsVisible.update { true }
    }

    /**
     * Judges the break by its first ad; a missing or empty ad list gives null, which shows the
     * controls.
     */
    private val adBreakListener = { event: PlayerEvent.AdBreakStarted ->
        controlsVisible.update { shouldShowControls(event.adBreak?.ads?.firstOrNull()) }
    }

    private val adStartedListener = { event: PlayerEvent.AdStarted ->
        controlsVisible.update { shouldShowControls(event.ad) }
    }

    /**
     * Reads true until the combined flows emit; for example, visible true with an ad playing gives
     * false. WhileSubscribed keeps it running while the init collector is active.
     */
    val visibilityFlow =
        controlsVisible.combine(adPlaying) { isVisible, isPlayingAd ->
            isVisible && !isPlayingAd
        }.stateIn(scope, SharingStarted.WhileSubscribed(), true)

    init {
        setEmitter(emitter)

        scope.launch {
            visibilityFlow.collect { setControlsVisibility(it) }
        }
    }

    /**
     * Detaches from the previous emitter before attaching to the new one, so listeners sit on one
     * emitter at most; passing null only detaches.
     */
    fun setEmitter(emitter: EventEmitter<Event>?) {
        this.emitter?.let { unregisterListeners(it) }

        emitter?.let { registerListeners(it) }

        this.emitter = emitter
    }

    /**
     * Detaches listeners first, then cancels the scope, which also stops the collector that
     * forwards visibility.
     */
    override fun dispose() {
        setEmitter(null)
        scope.cancel()
    }

    fun setAdPlaying(isAdPlaying: Boolean) {
        adPlaying.update { isAdPlaying }
    }

    fun setControlsVisible(isControlsVisible: Boolean) {
        controlsVisible.update { isControlsVisible }
    }

    private fun registerListeners(emitter: EventEmitter<Event>) {
        emitter.on<PlayerEvent.Active>(activeListener)
        emitter.on<PlayerEvent.AdBreakStarted>(adBreakListener)
        emitter.on<PlayerEvent.AdStarted>(adStartedListener)
        // An ad break ending shows the controls again, reusing the listener for Active.
        emitter.on<PlayerEvent.AdBreakFinished>(activeListener)
    }

    private fun unregisterListeners(emitter: EventEmitter<Event>) {
        emitter.off(activeListener)
        emitter.off(adBreakListener)
        emitter.off(adStartedListener)
    }

    /** A linear ad hides the controls unless it asks for the UI; no ad or an overlay leaves them. */
    private fun shouldShowControls(ad: Ad?): Boolean =
        ad?.isLinear != true || (ad as? LinearAd)?.uiConfig?.requestsUi == true
}
