// Stands in for media3's HlsMultivariantPlaylist: the variants of a master playlist.
package com.bitmovin.media3.exoplayer.hls.playlist;

import android.net.Uri;
import com.bitmovin.media3.common.Format;
import java.util.List;

public final class HlsMultivariantPlaylist extends HlsPlaylist
        implements com.bitmovin.media3.exoplayer.offline.FilterableManifest<HlsPlaylist> {
    public final List<Uri> mediaPlaylistUrls;
    public final List<Format> variantFormats;

    public HlsMultivariantPlaylist(String baseUri, List<String> tags, List<Uri> mediaPlaylistUrls, List<Format> variantFormats) {
        super(baseUri, tags);
        this.mediaPlaylistUrls = mediaPlaylistUrls;
        this.variantFormats = variantFormats;
    }

    /** The playlist with only the variants the stream keys (group 0) name. */
    @Override
    public HlsPlaylist copy(List<com.bitmovin.media3.common.StreamKey> streamKeys) {
        List<Uri> urls = new java.util.ArrayList<>();
        List<Format> formats = new java.util.ArrayList<>();
        // Key order and repeats are kept here, while media3 keeps the variant order, takes each
        // variant once, and also filters the audio and subtitle groups.
        for (com.bitmovin.media3.common.StreamKey key : streamKeys) {
            if (key.groupIndex == 0 && key.streamIndex < mediaPlaylistUrls.size()) {
                urls.add(mediaPlaylistUrls.get(key.streamIndex));
                formats.add(variantFormats.get(key.streamIndex));
            }
        }
        return new HlsMultivariantPlaylist(baseUri, tags, urls, formats);
    }
}
