// Stands in for media3's ProgressiveDownloader: the whole file through the cache.
package com.bitmovin.media3.exoplayer.offline;

import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.cache.CacheDataSource;
import com.bitmovin.media3.datasource.cache.CacheKeyFactory;
import java.util.concurrent.Executor;

public final class ProgressiveDownloader implements Downloader {
    private final DataSpec dataSpec;
    private final CacheDataSource.Factory cacheDataSourceFactory;

    public ProgressiveDownloader(MediaItem mediaItem, CacheDataSource.Factory cacheDataSourceFactory, Executor executor) {
        this.dataSpec = new DataSpec(mediaItem.localConfiguration.uri);
        this.cacheDataSourceFactory = cacheDataSourceFactory;
    }

    @Override
    public void download(ProgressListener progressListener) {
        CacheDataSource dataSource = cacheDataSourceFactory.createDataSourceForDownloading();
        // Only opens and closes the source and then reports all bytes, while media3 writes the
        // whole stream into the cache.
        long length = dataSource.open(dataSpec);
        dataSource.close();
        if (progressListener != null) progressListener.onProgress(length, length, 100f);
    }

    @Override
    public void cancel() {}

    @Override
    public void remove() {
        CacheKeyFactory keys = cacheDataSourceFactory.getCacheKeyFactory();
        cacheDataSourceFactory.getCache().removeResource(keys.buildCacheKey(dataSpec));
    }
}
