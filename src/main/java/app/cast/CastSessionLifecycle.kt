/*
 * Ties the session listener's registration for CastSession events to this object's lifetime: the
 * listener is added in init and removed in dispose.
 */
package app.cast

import lifecycle.CastDisposable
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession

/**
 * Registers the session listener on creation and removes it again on [dispose].
 */
internal class CastSessionLifecycle(
    private val castContext: CastContext,
    private val castSessionManagerListener: CastSessionEventListener,
) : CastDisposable {

    init {
        castContext.sessionManager.addSessionManagerListener(castSessionManagerListener, CastSession::class.java)
        // A session already present at creation is also handed to the listener; with none, nothing
        // happens.
        castContext.sessionManager.currentCastSession?.let { it.notifySessionState(castSessionManagerListener) }
    }

    override fun dispose() {
        castContext.sessionManager.removeSessionManagerListener(castSessionManagerListener, CastSession::class.java)
    }
}
