// Stands in for media3's DefaultHlsPlaylistParserFactory.
package com.bitmovin.media3.exoplayer.hls.playlist;

import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;

public final class DefaultHlsPlaylistParserFactory implements HlsPlaylistParserFactory {
    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        return new HlsPlaylistParser();
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMultivariantPlaylist multivariantPlaylist, HlsMediaPlaylist previousMediaPlaylist) {
        // Both arguments are ignored here, while media3 passes them to the parser.
        return new HlsPlaylistParser();
    }
}
