// Stands in for media3's CmcdConfiguration (plain).
package com.bitmovin.media3.exoplayer.upstream;

import com.bitmovin.media3.common.MediaItem;

public final class CmcdConfiguration {
    public interface Factory {
        CmcdConfiguration createCmcdConfiguration(MediaItem mediaItem);
    }
}
