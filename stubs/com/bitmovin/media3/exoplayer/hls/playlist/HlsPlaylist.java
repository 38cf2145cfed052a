// Stands in for media3's HlsPlaylist.
package com.bitmovin.media3.exoplayer.hls.playlist;

import java.util.Collections;
import java.util.List;

public abstract class HlsPlaylist {
    public final String baseUri;
    /**
     * media3 also has hasIndependentSegments.
     */
    public final List<String> tags;

    protected HlsPlaylist(String baseUri, List<String> tags) {
        this.baseUri = baseUri;
        this.tags = Collections.unmodifiableList(tags);
    }
}
