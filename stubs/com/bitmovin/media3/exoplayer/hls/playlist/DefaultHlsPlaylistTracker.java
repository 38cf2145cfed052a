// Stands in for media3's DefaultHlsPlaylistTracker: loads the master playlist, makes a bundle per
// variant and loads the primary variant's media playlist; load errors go through onLoadError, and a
// fatal one of the master or primary playlist is thrown by maybeThrowPrimaryPlaylistRefreshError.
package com.bitmovin.media3.exoplayer.hls.playlist;

import android.net.Uri;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.exoplayer.hls.HlsDataSourceFactory;
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.Loader;
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DefaultHlsPlaylistTracker implements HlsPlaylistTracker, Loader.Callback<ParsingLoadable<HlsPlaylist>> {
    public static final HlsPlaylistTracker.Factory FACTORY = DefaultHlsPlaylistTracker::new;

    protected final HlsDataSourceFactory dataSourceFactory;
    protected final HlsPlaylistParserFactory playlistParserFactory;
    protected final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    protected final HashMap<Uri, MediaPlaylistBundle> playlistBundles = new HashMap<>();
    private final Loader initialPlaylistLoader = new Loader();
    private PrimaryPlaylistListener primaryPlaylistListener;
    private HlsMultivariantPlaylist multivariantPlaylist;
    private Uri primaryMediaPlaylistUrl;

    public DefaultHlsPlaylistTracker(HlsDataSourceFactory dataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
            HlsPlaylistParserFactory playlistParserFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.playlistParserFactory = playlistParserFactory;
    }

    @Override
    public void start(Uri initialPlaylistUri, MediaSourceEventListener.EventDispatcher eventDispatcher, PrimaryPlaylistListener primaryPlaylistListener) {
        this.primaryPlaylistListener = primaryPlaylistListener;
        // The eventDispatcher argument is never used, so no load events are reported, while media3
        // reports the load start through it.
        ParsingLoadable<HlsPlaylist> loadable = new ParsingLoadable<>(dataSourceFactory.createDataSource(C.DATA_TYPE_MANIFEST),
                initialPlaylistUri, C.DATA_TYPE_MANIFEST, playlistParserFactory.createPlaylistParser());
        initialPlaylistLoader.startLoading(loadable, this, loadErrorHandlingPolicy.getMinimumLoadableRetryCount(loadable.type));
    }

    @Override
    public void maybeThrowPrimaryPlaylistRefreshError() throws IOException {
        initialPlaylistLoader.maybeThrowError();
        if (primaryMediaPlaylistUrl != null) {
            playlistBundles.get(primaryMediaPlaylistUrl).loader.maybeThrowError();
        }
    }

    @Override
    public HlsMultivariantPlaylist getMultivariantPlaylist() {
        return multivariantPlaylist;
    }

    @Override
    public HlsMediaPlaylist getPlaylistSnapshot(Uri url, boolean isForPlayback) {
        // isForPlayback is ignored, so a request never switches the primary playlist or starts
        // loading it, as media3 does for a playback request.
        MediaPlaylistBundle bundle = playlistBundles.get(url);
        return bundle == null ? null : bundle.playlistSnapshot;
    }

    @Override
    public void onLoadCompleted(ParsingLoadable<HlsPlaylist> loadable, long elapsedRealtimeMs, long loadDurationMs) {
        HlsPlaylist result = loadable.getResult();
        boolean isMediaPlaylist = result instanceof HlsMediaPlaylist;
        multivariantPlaylist = isMediaPlaylist
                ? new HlsMultivariantPlaylist(result.baseUri, Collections.emptyList(), Collections.singletonList(Uri.parse(result.baseUri)), Collections.emptyList())
                : (HlsMultivariantPlaylist) result;
        primaryMediaPlaylistUrl = multivariantPlaylist.mediaPlaylistUrls.get(0);
        createBundles(multivariantPlaylist.mediaPlaylistUrls);
        MediaPlaylistBundle primaryBundle = playlistBundles.get(primaryMediaPlaylistUrl);
        if (isMediaPlaylist) {
            primaryBundle.processLoadedPlaylist((HlsMediaPlaylist) result);
        } else {
            primaryBundle.loadPlaylist();
        }
    }

    @Override
    public Loader.LoadErrorAction onLoadError(ParsingLoadable<HlsPlaylist> loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        long retryDelayMs = loadErrorHandlingPolicy.getRetryDelayMsFor(new LoadErrorHandlingPolicy.LoadErrorInfo(error, errorCount));
        return retryDelayMs == C.TIME_UNSET ? Loader.DONT_RETRY_FATAL : Loader.createRetryAction(false, retryDelayMs);
    }

    protected void createBundles(List<Uri> urls) {
        for (Uri url : urls) {
            playlistBundles.put(url, new MediaPlaylistBundle(url, dataSourceFactory));
        }
    }

    /** Loads and keeps one variant's media playlist. */
    protected class MediaPlaylistBundle implements Loader.Callback<ParsingLoadable<HlsPlaylist>> {
        private final Uri playlistUrl;
        private final HlsDataSourceFactory mediaPlaylistDataSourceFactory;
        private final Loader loader = new Loader();
        private HlsMediaPlaylist playlistSnapshot;

        public MediaPlaylistBundle(Uri playlistUrl, HlsDataSourceFactory mediaPlaylistDataSourceFactory) {
            this.playlistUrl = playlistUrl;
            this.mediaPlaylistDataSourceFactory = mediaPlaylistDataSourceFactory;
        }

        public void loadPlaylist() {
            ParsingLoadable<HlsPlaylist> loadable = new ParsingLoadable<>(mediaPlaylistDataSourceFactory.createDataSource(C.DATA_TYPE_MANIFEST),
                    playlistUrl, C.DATA_TYPE_MANIFEST, playlistParserFactory.createPlaylistParser(multivariantPlaylist, playlistSnapshot));
            loader.startLoading(loadable, this, loadErrorHandlingPolicy.getMinimumLoadableRetryCount(loadable.type));
        }

        @Override
        public void onLoadCompleted(ParsingLoadable<HlsPlaylist> loadable, long elapsedRealtimeMs, long loadDurationMs) {
            processLoadedPlaylist((HlsMediaPlaylist) loadable.getResult());
        }

        @Override
        public Loader.LoadErrorAction onLoadError(ParsingLoadable<HlsPlaylist> loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
            // Errors go straight to the tracker's retry rule, while media3's bundle first reports
            // the error and lets listeners exclude the playlist.
            return DefaultHlsPlaylistTracker.this.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
        }

        private void processLoadedPlaylist(HlsMediaPlaylist playlist) {
            // The snapshot is replaced and no reload is scheduled, so a live playlist stays at its
            // first load, while media3 keeps the newer of the two playlists and refreshes live
            // ones on a timer.
            playlistSnapshot = playlist;
            if (playlistUrl.equals(primaryMediaPlaylistUrl) && primaryPlaylistListener != null) {
                primaryPlaylistListener.onPrimaryPlaylistRefreshed(playlist);
            }
        }
    }
}
