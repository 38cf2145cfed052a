/*
 * Adapts the Cast SessionManagerListener for CastSession so that each of the eight session
 * callbacks overridden here passes its arguments unchanged to an open onCastSession method for the
 * same event. Those open methods have empty default bodies. Subclasses override only the events
 * they need and never implement the interface methods themselves.
 */
package app.cast

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * Forwards most session callbacks for [CastSession]s to open methods that do nothing unless overridden.
 */
abstract class BaseCastSessionListener : SessionManagerListener<CastSession> {

    open fun onCastSessionStarting(castSession: CastSession) {}

    /**
     * error is the status code received by onSessionStartFailed, passed on without any check.
     */
    open fun onCastSessionStartFailed(castSession: CastSession, error: Int) {}

    open fun onCastSessionStarted(castSession: CastSession, sessionId: String) {}

    /**
     * wasSuspended comes unchanged from onSessionResumed.
     */
    open fun onCastSessionResumed(castSession: CastSession, wasSuspended: Boolean) {}

    open fun onCastSessionEnding(castSession: CastSession) {}

    open fun onCastSessionResumeFailed(castSession: CastSession, error: Int) {}

    open fun onCastSessionSuspended(castSession: CastSession, error: Int) {}

    open fun onCastSessionEnded(castSession: CastSession, error: Int) {}

    /**
     * The overrides implement SessionManagerListener and each forwards to the open method named
     * after it, so subclasses override readable names.
     */
    override fun onSessionStarting(castSession: CastSession) = onCastSessionStarting(castSession)

    /**
     * These expression bodies return what the open method returns, which is Unit for all eight, so
     * the interface methods keep their Unit signatures.
     */
    override fun onSessionStartFailed(castSession: CastSession, error: Int) =
        onCastSessionStartFailed(castSession, error)

    override fun onSessionStarted(castSession: CastSession, sessionId: String) =
        onCastSessionStarted(castSession, sessionId)

    override fun onSessionResumed(castSession: CastSession, wasSuspended: Boolean) =
        onCastSessionResumed(castSession, wasSuspended)

    override fun onSessionEnding(castSession: CastSession) = onCastSessionEnding(castSession)

    override fun onSessionResumeFailed(castSession: CastSession, error: Int) =
        onCastSessionResumeFailed(castSession, error)

    override fun onSessionSuspended(castSession: CastSession, error: Int) =
        onCastSessionSuspended(castSession, error)

    /**
     * Forwarding happens on every call, and no callback is filtered or reordered here.
     */
    override fun onSessionEnded(castSession: CastSession, error: Int) =
        onCastSessionEnded(castSession, error)

}
