// Stand-in for Google Cast's SessionManager: holds the current session and calls the registered
// listeners back as a session starts, fails, resumes, suspends or ends (driven by startSession,
// the device's answers and endCurrentSession).
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {
    private final CastContext castContext;
    private final List<SessionManagerListener<CastSession>> listeners = new CopyOnWriteArrayList<>();
    private CastSession currentSession;

    SessionManager(CastContext castContext) {
        this.castContext = castContext;
    }

    @SuppressWarnings("unchecked")
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add((SessionManagerListener<CastSession>) listener);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /** A device was chosen: a session to it starts connecting. */
    public CastSession startSession(CastDevice device) {
        currentSession = new CastSession(device);
        castContext.setCastState(CastState.CONNECTING);
        for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionStarting(currentSession);
        return currentSession;
    }

    /** The device accepted the session. */
    public void onSessionConnected(String sessionId) {
        currentSession.setConnection(false, true);
        castContext.setCastState(CastState.CONNECTED);
        for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionStarted(currentSession, sessionId);
    }

    /** The device refused or failed the session with a status code. */
    public void onSessionFailed(int error) {
        CastSession session = currentSession;
        session.setConnection(false, false);
        currentSession = null;
        castContext.setCastState(CastState.NOT_CONNECTED);
        for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionStartFailed(session, error);
    }

    /**
     * stopCasting is ignored here; in the library, true also stops the receiver application.
     */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) return;
        for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionEnding(session);
        session.setConnection(false, false);
        currentSession = null;
        castContext.setCastState(CastState.NOT_CONNECTED);
        for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionEnded(session, 0);
    }
}
