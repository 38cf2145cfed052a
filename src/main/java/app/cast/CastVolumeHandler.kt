/*
 * Keeps volume and mute in step in both directions between the session store and the connected
 * cast session. Changes to the store's remoteVolume flow are pushed to the device; a Cast.Listener
 * on the session pulls device changes back into the store and emits Muted or Unmuted. On each
 * Connected state the listener is added to the session and one pull runs at once. Both flows run
 * in a scope created at construction and cancelled by dispose. The store counts volume from 0 to
 * 100, and the device from 0.0 to 1.0.
 */
package app.cast

import app.events.EventEmitter3
import app.scope.ScopeFactory
import com.bitmovin.player.api.event.PlayerEvent
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import connection.ConnectionState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lifecycle.CastDisposable
import player.model.VolumeState
import player.state.PlayerAction2
import player.state.SessionManager
import java.io.IOException

/** Keeps the volume and mute state of the player and of the cast session in sync. */
internal class CastVolumeHandler(
    scopeProvider: ScopeFactory,
    private val store: SessionManager,
    private val eventEmitter: EventEmitter3,
    private val castContext: CastContext,
) : CastDisposable {
    private var lastVolume: VolumeState? = null
    /**
     * Last mute state seen on the device; starts false, so a first sync with a muted device emits
     * Muted.
     */
    private var isMuted: Boolean = false
    private val scope = scopeProvider.createScope()

    // Notified by the cast session when its volume changes.
    private val castListener =
        object : Cast.Listener() {
            override fun onVolumeChanged() {
                // Device changes reach the store through the same path as the sync on connect.
                syncFromCastSession()
            }
        }

    init {
        store.sessionState.remoteConnection.source
            .filter { it == ConnectionState.Connected }
            .onEach {
                castContext.getConnectedSession()?.addCastListener(castListener)
                // Pulls at once so the store matches a device whose volume was set before
                // connecting.
                syncFromCastSession()
            }
            .launchIn(scope)
        store.sessionState.remoteVolume.source
            .onEach(::processVolumeChange)
            .launchIn(scope)
    }

    private fun updateMute(castSession: CastSession, volume: VolumeState) {
        val wasMuted = isMuted
        isMuted = castSession.isMute
        // The store is updated only where it disagrees with the device.
        if (volume.muted != castSession.isMute) {
            if (castSession.isMute) {
                store.dispatch(PlayerAction2.MuteRemote)
            } else {
                store.dispatch(PlayerAction2.UnmuteRemote)
            }
        }
        // Events fire only on a change of the device's mute state, not on every sync.
        if (isMuted != wasMuted) {
            if (isMuted) {
                eventEmitter.emit(PlayerEvent.Muted())
            } else {
                eventEmitter.emit(PlayerEvent.Unmuted())
            }
        }
    }

    private fun processVolumeChange(volume: VolumeState) {
        val castSession = castContext.getConnectedSession() ?: return
        // Example: store 30 with device 0.5 gives 30 against 50, so 0.3 is written; store 50
        // matches and nothing is written.
        if (getVolumePercent(castSession) != volume.volume) {
            try {
                // If the write fails the store keeps its value, so the two can differ until the
                // next change.
                castSession.volume = volume.volume / 100.0
            } catch (e: IOException) {
                // Failures to update the cast device are ignored.
            }
        }
        if (castSession.isMute != volume.muted) {
            try {
                castSession.setMute(volume.muted)
            } catch (e: IOException) {
                // Failures to update the cast device are ignored.
            }
        }
        lastVolume = volume
    }

    private fun updateVolume(castSession: CastSession, volume: VolumeState) {
        // Example: device 0.755 reads as 75, so a store value of 80 is replaced with 75.
        if (volume.volume != getVolumePercent(castSession)) {
            store.dispatch(PlayerAction2.SetRemoteVolume(getVolumePercent(castSession)))
        }
    }

    // Applies the volume and mute state of the cast session to the player.
    private fun syncFromCastSession() {
        val castSession = castContext.getConnectedSession() ?: return
        val volume = store.sessionState.remoteVolume.value
        // Volume and mute are both compared against the same store snapshot read just above.
        updateVolume(castSession, volume)
        updateMute(castSession, volume)
    }

    override fun dispose() {
        // Cancelling first stops both flows before the listener is removed.
        scope.cancel()
        castContext.getConnectedSession()?.removeCastListener(castListener)
    }

    // The device volume, 0.0 to 1.0, as the store's 0 to 100, truncated.
    private fun getVolumePercent(castSession: CastSession): Int = (castSession.volume * 100).toInt()
}
