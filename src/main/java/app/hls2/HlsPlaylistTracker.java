/*
 * Extends the media3 DefaultHlsPlaylistTracker so that playlist loads stop at once on errors that
 * LoadErrors marks as non-retryable, while all other errors keep the superclass policy.
 * createBundles replaces the default bundles with HlsPlaylistTrack instances backed by a separate
 * media playlist data source factory. The tracker's own onLoadError and each track's onLoadError
 * apply the same check, so both load paths fail fatally on the same errors.
 */
package app.hls2;

import android.net.Uri;

import com.bitmovin.media3.exoplayer.hls.HlsDataSourceFactory;
import com.bitmovin.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker;
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylist;
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.Loader;
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;

import java.io.IOException;
import java.util.List;

import app.errors.LoadErrors;

public class HlsPlaylistTracker extends DefaultHlsPlaylistTracker {
    /**
     * Final and set once in the constructor, so every bundle created later shares this one
     * factory.
     */
    private final HlsDataSourceFactory dataSourceFactory;

    /**
     * The manifest factory goes to the superclass. The media playlist factory is kept here and
     * handed to every track that createBundles creates.
     */
    public HlsPlaylistTracker(HlsDataSourceFactory manifestHlsDataSourceFactory, HlsDataSourceFactory mediaPlaylistHlsDataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistParserFactory playlistParserFactory) {
        super(manifestHlsDataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory);
        dataSourceFactory = mediaPlaylistHlsDataSourceFactory;
    }

    /**
     * Inner class, so each track is tied to its tracker; it changes only how a single media
     * playlist load reacts to errors.
     */
    protected class HlsPlaylistTrack extends MediaPlaylistBundle {
        public HlsPlaylistTrack(Uri playlistUrl, HlsDataSourceFactory mediaPlaylistHlsDataSourceFactory) {
            super(playlistUrl, mediaPlaylistHlsDataSourceFactory);
        }

        @Override
        public Loader.LoadErrorAction onLoadError(ParsingLoadable<HlsPlaylist> loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
            Loader.LoadErrorAction action;
            // Non-retryable errors return DONT_RETRY_FATAL directly. Every other error goes to the superclass with
            // the same arguments.
            if (LoadErrors.isNonRetryable(error)) {
                action = Loader.DONT_RETRY_FATAL;
            } else {
                Loader.LoadErrorAction defaultAction = super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
                action = defaultAction;
            }
            return action;
        }
    }

    @Override // com.bitmovin.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker
    protected void createBundles(List<Uri> list) {
        // The size is read once and the list is walked by index. Each URI is keyed to a new track
        // in the superclass's playlistBundles map, so a repeated URI replaces the earlier bundle.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Uri uri = list.get(i);
            HlsPlaylistTrack hlsPlaylistTrack = new HlsPlaylistTrack(uri, dataSourceFactory);
            playlistBundles.put(uri, hlsPlaylistTrack);
        }
    }

    @Override // com.bitmovin.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker
    public Loader.LoadErrorAction onLoadError(ParsingLoadable<HlsPlaylist> loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        Loader.LoadErrorAction action;
        // This is the same rule as the per-track handler, applied to errors the superclass routes
        // to the tracker itself. DONT_RETRY_FATAL ends that load with no further retries.
        if (LoadErrors.isNonRetryable(error)) {
            action = Loader.DONT_RETRY_FATAL;
        } else {
            Loader.LoadErrorAction defaultAction = super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
            action = defaultAction;
        }
        return action;
    }
}
