// Stands in for media3's FilteringHlsPlaylistParserFactory: playlists are parsed through a FilteringManifestParser.
package com.bitmovin.media3.exoplayer.hls.playlist;

import com.bitmovin.media3.common.StreamKey;
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;
import java.util.List;

public final class FilteringHlsPlaylistParserFactory implements HlsPlaylistParserFactory {
    private final HlsPlaylistParserFactory playlistParserFactory;
    /**
     * The stream keys are public here, while media3 keeps them private.
     */
    public final List<StreamKey> streamKeys;

    public FilteringHlsPlaylistParserFactory(HlsPlaylistParserFactory playlistParserFactory, List<StreamKey> streamKeys) {
        this.playlistParserFactory = playlistParserFactory;
        this.streamKeys = streamKeys;
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        return new com.bitmovin.media3.exoplayer.offline.FilteringManifestParser<>(playlistParserFactory.createPlaylistParser(), streamKeys);
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMultivariantPlaylist multivariantPlaylist, HlsMediaPlaylist previousMediaPlaylist) {
        return new com.bitmovin.media3.exoplayer.offline.FilteringManifestParser<>(
                playlistParserFactory.createPlaylistParser(multivariantPlaylist, previousMediaPlaylist), streamKeys);
    }
}
