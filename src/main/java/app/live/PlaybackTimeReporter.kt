/*
 * Watches the session's playback time and emits it as time-changed player events. It only emits
 * while the playhead mode is Playback, and only when the time has moved at least the configured
 * interval since the last emitted value. A coroutine started at construction does the collecting,
 * and dispose cancels it.
 */
package app.live

import app.events.EventEmitter3 as PlayerEventEmitter
import player.state.flow
import lifecycle.CastDisposable
import app.playback2.PlayerAction
import app.scope.ScopeFactory
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import player.state.SessionStore
import kotlin.math.abs

internal class PlaybackTimeReporter(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    playerConfig: PlayerConfig,
    private val eventEmitter: PlayerEventEmitter
) : CastDisposable {
    private val scope = scopeProvider.createScope()
    /**
     * The configured interval is in seconds, as the time flow's values are.
     */
    private val interval = playerConfig.tweaksConfig.timeChangedInterval

    /**
     * This is the time of the last emitted event, so the first report needs a time at least one
     * interval away from zero.
     */
    private var lastTime = 0.0

    init {
        scope.launch {
            store.sessionHolder.playbackTime.flow.collect { time ->
                if (store.sessionHolder.playheadMode.value == PlayerAction.Playback) {
                    dispatchTime(time)
                }
            }
        }
    }

    private fun dispatchTime(time: Double) {
        // The absolute gap means a backward seek of at least the interval is reported too; with
        // interval 1.0 and times 0.4, 1.0, 1.5, 2.1, only 1.0 and 2.1 are emitted.
        if (abs(time - lastTime) >= interval) {
            lastTime = time
            eventEmitter.emit(PlayerEvent.TimeChanged(time))
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
