// Stands in for media3's DrmSessionManager (prepare and release are plain abstract members, so
// Kotlin delegation forwards them).
package com.bitmovin.media3.exoplayer.drm;

import com.bitmovin.media3.common.Format;

public interface DrmSessionManager {
    DrmSessionManager DRM_UNSUPPORTED = new DrmSessionManager() {
        @Override public void prepare() {}

        @Override public void release() {}

        @Override public DrmSession acquireSession(DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
            // Always null here, unlike media3, which gives an error-state session for a format
            // that carries DRM init data.
            return null;
        }
    };

    void prepare();

    void release();

    DrmSession acquireSession(DrmSessionEventListener.EventDispatcher eventDispatcher, Format format);
}
