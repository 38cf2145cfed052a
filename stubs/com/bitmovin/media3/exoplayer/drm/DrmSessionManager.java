// Stands in for media3's DrmSessionManager.
package com.bitmovin.media3.exoplayer.drm;

import com.bitmovin.media3.common.Format;

public interface DrmSessionManager {
    DrmSessionManager DRM_UNSUPPORTED = (eventDispatcher, format) -> null;

    default void prepare() {}

    default void release() {}

    DrmSession acquireSession(DrmSessionEventListener.EventDispatcher eventDispatcher, Format format);
}
