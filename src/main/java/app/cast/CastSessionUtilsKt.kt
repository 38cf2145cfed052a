/*
 * Tells a listener whether a cast session is connecting or already connected; a session in neither
 * state triggers no callback.
 */
package app.cast

import com.google.android.gms.cast.framework.CastSession

internal fun CastSession.notifySessionState(castSessionManagerListener: CastSessionEventListener) {
    if (isConnecting()) {
        castSessionManagerListener.handleSessionStarting(this)
    } else if (isConnected()) {
        castSessionManagerListener.handleSessionStarted(this, "")
    }
}
