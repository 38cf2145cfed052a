package app.cast

import ag.b_2
import ag.e_2
import com.bitmovin.player.api.event.PlayerEvent
import concurrency.ScopeProvider
import events.EventEmitter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lifecycle.CastDisposable
import state.CastConnectionState
import state.Volume
import store.Store
import store.StoreAction
import zf.c_2
import java.io.IOException

/** Keeps the volume and mute state of the player and of the cast session in sync. */
internal class CastVolumeHandler(
    scopeProvider: ScopeProvider,
    private val store: Store,
    private val eventEmitter: EventEmitter,
    private val castContext: b_2,
) : CastDisposable {
    /**
     * Stores the last volume applied to the cast session; it is only written.
     */
    private var lastVolume: Volume? = null
    private var isMuted: Boolean = false
    private val scope = scopeProvider.createScope()

    // Notified by the cast session when its volume changes.
    private val castListener =
        object : c_2.d_2() {
            // Any volume change reported by the session is copied into the player store.
            override fun g() {
                syncFromCastSession()
            }
        }

    init {
        store.state.castConnectionState.flow
            .filter { it == CastConnectionState.Connected }
            .onEach {
                // The listener is registered on each transition to Connected, and the current
                // session values are pulled in at once so the store matches the device.
                getConnectedSession(castContext)?.p(castListener)
                syncFromCastSession()
            }
            .launchIn(scope)
        store.state.volume.flow
            .onEach(::processVolumeChange)
            .launchIn(scope)
    }

    private fun updateMute(castSession: e_2, volume: Volume) {
        val wasMuted = isMuted
        isMuted = castSession.t()
        // The store is corrected only when it disagrees with the device, which avoids dispatch
        // loops with processVolumeChange.
        if (volume.isMuted != castSession.t()) {
            if (castSession.t()) {
                store.dispatch(StoreAction.Mute)
            } else {
                store.dispatch(StoreAction.Unmute)
            }
        }
        // Mute events fire only on a real change against the previous known device state, so
        // repeated syncs do not repeat events.
        if (isMuted != wasMuted) {
            if (isMuted) {
                eventEmitter.emit(PlayerEvent.Muted())
            } else {
                eventEmitter.emit(PlayerEvent.Unmuted())
            }
        }
    }

    private fun processVolumeChange(volume: Volume) {
        val castSession = getConnectedSession(castContext) ?: return
        // The store level is 0 to 100 while the device takes 0.0 to 1.0, so level 40 is sent as
        // 0.4; it is skipped when already equal.
        if (getVolumePercent(castSession) != volume.level) {
            try {
                castSession.x(volume.level / 100.0)
            } catch (e: IOException) {
                // Failures to update the cast device are ignored.
            }
        }
        // The mute state is pushed only when the device differs from the store.
        if (castSession.t() != volume.isMuted) {
            try {
                castSession.w(volume.isMuted)
            } catch (e: IOException) {
                // Failures to update the cast device are ignored.
            }
        }
        lastVolume = volume
    }

    private fun updateVolume(castSession: e_2, volume: Volume) {
        if (volume.level != getVolumePercent(castSession)) {
            store.dispatch(StoreAction.SetVolume(getVolumePercent(castSession)))
        }
    }

    // Applies the volume and mute state of the cast session to the player.
    private fun syncFromCastSession() {
        val castSession = getConnectedSession(castContext) ?: return
        val volume = store.state.volume.value
        // The volume is applied before the mute state, and both compare against the same snapshot
        // of the store.
        updateVolume(castSession, volume)
        updateMute(castSession, volume)
    }

    override fun dispose() {
        // Cancelling the scope stops both flow collectors before the session listener is removed.
        scope.cancel()
        getConnectedSession(castContext)?.u(castListener)
    }
}
