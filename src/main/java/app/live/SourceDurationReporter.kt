/*
 * Turns changes in the live window information into duration-changed source events. A coroutine
 * launched at construction collects the window flow and reduces each value to a duration and live
 * flag, with -1.0 meaning unknown. It compares that pair with the previous one, and dispose
 * cancels the coroutine.
 */
package app.live

import app.events.EventEmitter4 as SourceEventEmitter
import app.hls.NumberParser
import lifecycle.CastDisposable
import app.scope.ScopeFactory
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import player.state.ExtendedStateStore

internal class SourceDurationReporter(
    scopeProvider: ScopeFactory,
    private val sourceStore: ExtendedStateStore,
    private val eventEmitter: SourceEventEmitter
) : CastDisposable {
    private val scope = scopeProvider.createScope()

    /**
     * A duration of -1.0 marks none known yet, so the first real window only records a baseline
     * and emits nothing.
     */
    private var lastDuration = ScteMessageSurrogate(-1.0, false)

    init {
        scope.launch {
            sourceStore.getStateHolder().windowInformation.source.collect { info ->
                updateLastKnownDuration(info)
            }
        }
    }

    private fun updateLastKnownDuration(info: LiveWindowInformation?) {
        // A null window becomes (-1.0, false), so after a known duration it is reported with to =
        // -1.0.
        val info = ScteMessageSurrogate(
            info?.let { NumberParser.parse(it.duration) } ?: -1.0,
            info?.isLive ?: false
        )
        // Identical consecutive windows are skipped, so only actual changes can reach the emitter.
        if (info == lastDuration) return
        val oldDuration = lastDuration
        lastDuration = info
        // Reported only once a duration was known before and the new window is not live
        if ((oldDuration.duration != -1.0) && !lastDuration.live) {
            // A previously live window is reported as infinite; for example, live 3600 followed by
            // non-live 120 emits from infinity to 120.
            eventEmitter.emit(
                SourceEvent.DurationChanged(
                    from = if (oldDuration.live) Double.POSITIVE_INFINITY else oldDuration.duration,
                    to = lastDuration.duration
                )
            )
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
