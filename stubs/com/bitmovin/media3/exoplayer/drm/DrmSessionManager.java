// Stands in for media3's DrmSessionManager (plain).
package com.bitmovin.media3.exoplayer.drm;

public interface DrmSessionManager {
    DrmSessionManager DRM_UNSUPPORTED = new DrmSessionManager() {};
}
