package app.hls2;

import android.net.Uri;

import com.bitmovin.media3.exoplayer.upstream.Loader;

import java.io.IOException;
import java.util.List;

import datasource.DataSourceFactory;

import app.errors.ErrorHelper;

import parser.PlaylistParserFactory;

public class HlsPlaylistTracker extends com.bitmovin.media3.exoplayer.hls.playlist.a_2 {
    private final DataSourceFactory dataSourceFactory;

    /**
     * The manifest factory goes to the superclass. The media playlist factory is kept here and
     * handed to every track that C creates.
     */
    public HlsPlaylistTracker(DataSourceFactory manifestDataSourceFactory, DataSourceFactory mediaPlaylistDataSourceFactory, com.bitmovin.media3.exoplayer.upstream.b_2 loadErrorHandlingPolicy, PlaylistParserFactory playlistParserFactory) {
        super(manifestDataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory);
        dataSourceFactory = mediaPlaylistDataSourceFactory;
    }

    protected class HlsPlaylistTrack extends com.bitmovin.media3.exoplayer.hls.playlist.a_2.c_2 {
        public HlsPlaylistTrack(Uri playlistUrl, DataSourceFactory mediaPlaylistDataSourceFactory) {
            super(playlistUrl, mediaPlaylistDataSourceFactory);
        }

        @Override
        public Loader.c_2 v(com.bitmovin.media3.exoplayer.upstream.c_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
            Loader.c_2 action;
            // Fatal errors return Loader.e directly. Every other error goes to the superclass with
            // the same arguments.
            if (ErrorHelper.isFatal(error)) {
                action = Loader.e;
            } else {
                Loader.c_2 defaultAction = super.v(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
                action = defaultAction;
            }
            return action;
        }
    }

    @Override // com.bitmovin.media3.exoplayer.hls.playlist.a_2
    protected void C(List<Uri> list) {
        int size = list.size();
        // Uses an indexed loop over the list. An empty list adds nothing.
        for (int i = 0; i < size; i++) {
            Uri uri = list.get(i);
            HlsPlaylistTrack hlsPlaylistTrack = new HlsPlaylistTrack(uri, dataSourceFactory);
            // Entries are keyed by URI, so a repeated URI replaces the earlier track.
            d.put(uri, hlsPlaylistTrack);
        }
    }

    @Override // com.bitmovin.media3.exoplayer.hls.playlist.a_2
    public Loader.c_2 v(com.bitmovin.media3.exoplayer.upstream.c_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        Loader.c_2 action;
        if (ErrorHelper.isFatal(error)) {
            action = Loader.e;
        } else {
            Loader.c_2 defaultAction = super.v(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
            action = defaultAction;
        }
        return action;
    }
}
