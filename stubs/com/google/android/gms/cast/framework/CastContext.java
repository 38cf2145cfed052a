// Stand-in for Google Cast's CastContext: the process-wide cast state, its listeners and the
// session manager. Devices appear and vanish through setCastState.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastContext {
    private static CastContext sharedInstance;

    private final SessionManager sessionManager = new SessionManager(this);
    private final List<CastStateListener> castStateListeners = new CopyOnWriteArrayList<>();
    private int castState = CastState.NO_DEVICES_AVAILABLE;

    private CastContext() {
    }

    /**
     * The context is ignored here; the library's getSharedInstance reads the options provider
     * named in the app manifest and throws when none is declared.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }

    /** The shared instance, or null before getSharedInstance(Context) has made it. */
    public static CastContext getSharedInstance() {
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public int getCastState() {
        return castState;
    }

    public void addCastStateListener(CastStateListener listener) {
        castStateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }

    public void setCastState(int castState) {
        if (this.castState == castState) return;
        this.castState = castState;
        for (CastStateListener listener : castStateListeners) listener.onCastStateChanged(castState);
    }
}
