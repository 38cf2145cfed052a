/*
 * Keeps the ad player's volume and mute state in step with the session's local volume. The
 * constructor starts collecting the volume flow in a scope of its own, and dispose cancels that
 * scope, which stops further updates.
 */
package ads2

import app.scope.ScopeFactory
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lifecycle.CastDisposable
import player.state.SessionStore
import player.model.VolumeState

/**
 * Propagates the player's volume level and mute state to the advertising service.
 */
class VolumeSyncController(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    private val advertisingService: AdPlayer,
) : CastDisposable {

    private val scope = scopeProvider.createScope()

    init {
        store.sessionState.localVolume.source
            .onEach(::processVolumeChange)
            .launchIn(scope)
    }

    private fun processVolumeChange(volume: VolumeState) {
        // The level is set first in both cases; only the mute call differs.
        if (volume.muted) {
            advertisingService.setVolume(volume.volume)
            advertisingService.mute()
        } else {
            advertisingService.setVolume(volume.volume)
            advertisingService.unmute()
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
