package app.cast

import app.event.PlayerEvent2
import app.events.CastEventEmitter
import app.events.EventEmitter3
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.CastPayload
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastSession
import connection.ConnectionState
import player.state.SessionManager
import player.state.PlayerAction2

/**
 * Updates the remote connection state in the store and emits player events for cast session changes.
 */
internal class CastSessionEventListener(
    private val store: SessionManager,
    private val eventEmitter: EventEmitter3,
    private val castEventEmitter: CastEventEmitter,
) : BaseCastSessionListener() {

    override fun onCastSessionStarting(castSession: CastSession) = handleSessionStarting(castSession)

    fun handleSessionStarting(castSession: CastSession) {
        // Starting a session stores Connecting and emits CastWaitingForDevice with a zero payload
        // time and the device name, which may be null.
        store.dispatch(PlayerAction2.SetRemoteConnection(ConnectionState.Connecting))
        eventEmitter.emit(PlayerEvent.CastWaitingForDevice(CastPayload(0.0, castSession.castDevice?.friendlyName)))
    }

    override fun onCastSessionStartFailed(castSession: CastSession, error: Int) {
        // A failure carrying the success code is not reported as an error, but the session is
        // still marked Disconnected and CastStopped is emitted.
        if (error != CastStatusCodes.SUCCESS) {
            report(error)
        }
        store.dispatch(PlayerAction2.SetRemoteConnection(ConnectionState.Disconnected))
        eventEmitter.emit(PlayerEvent.CastStopped())
    }

    /**
     * Resume and suspend failures are only reported as errors and leave the connection state in
     * the store unchanged.
     */
    override fun onCastSessionResumeFailed(castSession: CastSession, error: Int) {
        if (error != CastStatusCodes.SUCCESS) {
            report(error)
        }
    }

    override fun onCastSessionSuspended(castSession: CastSession, error: Int) {
        if (error != CastStatusCodes.SUCCESS) {
            report(error)
        }
    }

    override fun onCastSessionEnding(castSession: CastSession) {
        // Ending a session reports Disconnecting, and the private CastStopping event is emitted
        // after the store is updated.
        store.dispatch(PlayerAction2.SetRemoteConnection(ConnectionState.Disconnecting))
        castEventEmitter.emit(PlayerEvent2.CastStopping)
    }

    /**
     * An ended session is handled as a failed start: Disconnected is stored and CastStopped
     * emitted.
     */
    override fun onCastSessionEnded(castSession: CastSession, error: Int) =
        onCastSessionStartFailed(castSession, error)

    /**
     * This override forwards to handleSessionStarted, which stores Connected and emits
     * CastStarted.
     */
    override fun onCastSessionStarted(castSession: CastSession, sessionId: String) =
        handleSessionStarted(castSession, sessionId)

    fun handleSessionStarted(castSession: CastSession, sessionId: String) {
        store.dispatch(PlayerAction2.SetRemoteConnection(ConnectionState.Connected))
        eventEmitter.emit(PlayerEvent.CastStarted(castSession.castDevice?.friendlyName))
    }

    private fun report(error: Int) {
        eventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.RemotePlaybackFailed,
                "The cast session failed with status ${CastStatusCodes.getStatusCodeString(error)} ($error).",
            ),
        )
    }
}
