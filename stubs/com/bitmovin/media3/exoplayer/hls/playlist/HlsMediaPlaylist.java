// Stands in for media3's HlsMediaPlaylist.
package com.bitmovin.media3.exoplayer.hls.playlist;

import java.util.List;

public final class HlsMediaPlaylist extends HlsPlaylist {
    public final boolean hasProgramDateTime;

    public HlsMediaPlaylist(String baseUri, List<String> tags, boolean hasProgramDateTime) {
        super(baseUri, tags);
        this.hasProgramDateTime = hasProgramDateTime;
    }
}
