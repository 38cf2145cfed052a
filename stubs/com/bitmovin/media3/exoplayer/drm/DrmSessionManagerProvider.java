// Stands in for media3's DrmSessionManagerProvider.
package com.bitmovin.media3.exoplayer.drm;

import com.bitmovin.media3.common.MediaItem;

public interface DrmSessionManagerProvider {
    DrmSessionManager get(MediaItem mediaItem);
}
