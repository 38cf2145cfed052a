// Stands in for media3's HlsMultivariantPlaylist: the variants of a master playlist.
package com.bitmovin.media3.exoplayer.hls.playlist;

import android.net.Uri;
import com.bitmovin.media3.common.Format;
import java.util.List;

public final class HlsMultivariantPlaylist extends HlsPlaylist {
    public final List<Uri> mediaPlaylistUrls;
    public final List<Format> variantFormats;

    public HlsMultivariantPlaylist(String baseUri, List<String> tags, List<Uri> mediaPlaylistUrls, List<Format> variantFormats) {
        super(baseUri, tags);
        this.mediaPlaylistUrls = mediaPlaylistUrls;
        this.variantFormats = variantFormats;
    }
}
