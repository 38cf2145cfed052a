package app.playback4

import com.bitmovin.player.api.event.PlayerEvent
import app.events.EventEmitter3
import app.playback3.PlayerController
import app.scope.ScopeFactory
import lifecycle.CastDisposable
import player.model.VolumeState
import player.state.flow
import player.state.SessionManager
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Applies volume state to the player and emits Muted or Unmuted only on real transitions.
 */
internal class VolumeController(
    scopeProvider: ScopeFactory,
    private val store: SessionManager,
    private val eventEmitter: EventEmitter3,
    private val exoPlayer: PlayerController
) : CastDisposable {

    private val scope = scopeProvider.createMainScope()
    private var lastVolume: VolumeState? = null

    init {
        // Collects on the main scope, so the player is only touched from the main thread.
        // Cancelling the scope stops updates.
        store.sessionState.localVolume.flow.onEach(::processVolumeChange).launchIn(scope)
    }

    private fun processVolumeChange(volume: VolumeState) {
        if (volume.muted) {
            exoPlayer.setVolume(0f)

            // only report a change from a known unmuted state
            if (lastVolume != null && lastVolume?.muted != true) {
                eventEmitter.emit(PlayerEvent.Muted())
            }
        } else {
            // volume levels range from 0 to 100, the player expects 0f to 1f
            exoPlayer.setVolume(volume.volume / 100f)

            // only report a change from a known muted state
            if (lastVolume?.muted == true) {
                eventEmitter.emit(PlayerEvent.Unmuted())
            }
        }

        // The new state must be stored after the checks so they compare against the previous
        // state.
        lastVolume = volume
    }

    override fun dispose() {
        scope.cancel()
    }
}
