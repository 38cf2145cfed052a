// Stands in for media3's DrmSession.
package com.bitmovin.media3.exoplayer.drm;

public interface DrmSession {
    /**
     * media3 also has STATE_RELEASED (0) and STATE_OPENING (2).
     */
    int STATE_ERROR = 1;
    int STATE_OPENED = 3;
    int STATE_OPENED_WITH_KEYS = 4;

    int getState();

    DrmSessionException getError();

    byte[] getOfflineLicenseKeySetId();

    java.util.Map<String, String> queryKeyStatus();

    void acquire(DrmSessionEventListener.EventDispatcher eventDispatcher);

    void release(DrmSessionEventListener.EventDispatcher eventDispatcher);

    class DrmSessionException extends java.io.IOException {
        public final int errorCode;

        public DrmSessionException(Throwable cause, int errorCode) {
            super(cause);
            this.errorCode = errorCode;
        }
    }
}
