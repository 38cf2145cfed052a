// Stands in for media3's DefaultDownloaderFactory: a downloader for the request's type; like media3 it
// finds the segmented downloaders by class name (HLS: the project's HlsPlaylistDownloader); DASH and Smooth have stand-ins.
package com.bitmovin.media3.exoplayer.offline;

import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.datasource.cache.CacheDataSource;
import com.bitmovin.media3.exoplayer.dash.offline.DashDownloader;
import com.bitmovin.media3.exoplayer.smoothstreaming.offline.SsDownloader;
import java.util.concurrent.Executor;

public class DefaultDownloaderFactory implements DownloaderFactory {
    private static final String HLS_DOWNLOADER = "hls.download.HlsPlaylistDownloader";

    protected final CacheDataSource.Factory cacheDataSourceFactory;
    private final Executor executor;

    public DefaultDownloaderFactory(CacheDataSource.Factory cacheDataSourceFactory, Executor executor) {
        this.cacheDataSourceFactory = cacheDataSourceFactory;
        this.executor = executor;
    }

    @Override
    public Downloader createDownloader(DownloadRequest request) {
        MediaItem mediaItem = new MediaItem(new MediaItem.LocalConfiguration(request.uri, request.streamKeys, null));
        // Only the MIME type picks the downloader here; media3 also infers the type from the URI,
        // so an .m3u8 URI without a MIME type gets a progressive downloader in this stub.
        String mimeType = request.mimeType;
        if ("application/x-mpegURL".equals(mimeType)) {
            try {
                return (Downloader) Class.forName(HLS_DOWNLOADER)
                        .getConstructor(MediaItem.class, CacheDataSource.Factory.class, Executor.class)
                        .newInstance(mediaItem, cacheDataSourceFactory, executor);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Module missing for content type " + mimeType, e);
            }
        }
        if ("application/dash+xml".equals(mimeType)) {
            return new DashDownloader(mediaItem, cacheDataSourceFactory, executor);
        }
        if ("application/vnd.ms-sstr+xml".equals(mimeType)) {
            return new SsDownloader(mediaItem, cacheDataSourceFactory, executor);
        }
        return new ProgressiveDownloader(mediaItem, cacheDataSourceFactory, executor);
    }
}
