package app.cast

import app.event.PrivateCastEvent
import app.events.CastEventEmitter
import app.events.PlayerEventEmitter
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.CastPayload
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastSession
import player.connection.ConnectionState
import player.state.SessionManager
import player.state.StoreAction

/**
 * Updates the remote connection state in the store and emits player events for cast session changes.
 */
class CastSessionEventListener(
    private val store: SessionManager,
    private val eventEmitter: PlayerEventEmitter,
    private val castEventEmitter: CastEventEmitter,
) : BaseCastSessionListener() {

    override fun onCastSessionStarting(castSession: CastSession) {
        // Starting a session reports Disconnecting, and the private Empty cast event is emitted
        // after the store is updated.
        store.dispatch(StoreAction.SetRemoteConnection(ConnectionState.Disconnecting))
        castEventEmitter.emit(PrivateCastEvent.Empty)
    }

    override fun onCastSessionStartFailed(castSession: CastSession, error: Int) {
        // A failure carrying the success code is not reported as an error, but the session is
        // still marked Disconnected and CastStopped is emitted.
        if (error != CastStatusCodes.SUCCESS) {
            CastErrorReporter.report(eventEmitter, error)
        }
        store.dispatch(StoreAction.SetRemoteConnection(ConnectionState.Disconnected))
        eventEmitter.emit(PlayerEvent.CastStopped())
    }

    /**
     * Resume and suspend failures are only reported as errors and leave the connection state in
     * the store unchanged.
     */
    override fun onCastSessionResumeFailed(castSession: CastSession, error: Int) {
        if (error != CastStatusCodes.SUCCESS) {
            CastErrorReporter.report(eventEmitter, error)
        }
    }

    override fun onCastSessionSuspended(castSession: CastSession, error: Int) {
        if (error != CastStatusCodes.SUCCESS) {
            CastErrorReporter.report(eventEmitter, error)
        }
    }

    override fun onCastSessionEnding(castSession: CastSession) {
        // Ending a session stores Connecting and emits CastWaitingForDevice with a zero payload
        // time and the device name, which may be null.
        store.dispatch(StoreAction.SetRemoteConnection(ConnectionState.Connecting))
        eventEmitter.emit(PlayerEvent.CastWaitingForDevice(CastPayload(0.0, castSession.q()?.h1())))
    }

    /**
     * This override forwards to handleSessionStarted, which stores Connected and emits
     * CastStarted.
     */
    override fun f(castSession: CastSession, sessionId: String) =
        handleSessionStarted(castSession, sessionId)

    fun handleSessionStarted(castSession: CastSession, sessionId: String) {
        store.dispatch(StoreAction.SetRemoteConnection(ConnectionState.Connected))
        eventEmitter.emit(PlayerEvent.CastStarted(castSession.q()?.h1()))
    }
}
