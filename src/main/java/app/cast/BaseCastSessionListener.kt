package app.cast

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * Forwards most session callbacks for [CastSession]s to open methods that do nothing unless overridden.
 */
abstract class BaseCastSessionListener : SessionManagerListener<CastSession> {

    open fun onCastSessionStarting(castSession: CastSession) {}

    open fun onCastSessionStartFailed(castSession: CastSession, error: Int) {}

    open fun onCastSessionStarted(castSession: CastSession, sessionId: String) {}

    open fun onCastSessionResumed(castSession: CastSession, wasSuspended: Boolean) {}

    open fun onCastSessionEnding(castSession: CastSession) {}

    open fun onCastSessionResumeFailed(castSession: CastSession, error: Int) {}

    open fun onCastSessionSuspended(castSession: CastSession, error: Int) {}

    open fun onCastSessionEndFailed(castSession: CastSession, error: Int) {}

    /**
     * The single-letter overrides implement SessionManagerListener and each forwards to the open
     * method named after it, so subclasses override readable names.
     */
    override fun i(castSession: CastSession) = onCastSessionStarting(castSession)

    override fun k(castSession: CastSession, error: Int) =
        onCastSessionStartFailed(castSession, error)

    override fun m(castSession: CastSession, sessionId: String) =
        onCastSessionStarted(castSession, sessionId)

    /**
     * Only this callback keeps its readable interface name and is forwarded unchanged.
     */
    override fun onSessionResumed(castSession: CastSession, wasSuspended: Boolean) =
        onCastSessionResumed(castSession, wasSuspended)

    override fun g(castSession: CastSession) = onCastSessionEnding(castSession)

    override fun j(castSession: CastSession, error: Int) =
        onCastSessionResumeFailed(castSession, error)

    override fun l(castSession: CastSession, error: Int) =
        onCastSessionSuspended(castSession, error)

    override fun o(castSession: CastSession, error: Int) =
        onCastSessionEndFailed(castSession, error)

}
