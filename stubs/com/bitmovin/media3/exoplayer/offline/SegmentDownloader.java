// Stands in for media3's SegmentDownloader: loads the manifest (cut to the request's stream keys),
// then every segment the subclass lists, through the cache, on the executor.
package com.bitmovin.media3.exoplayer.offline;

import android.net.Uri;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.common.StreamKey;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.cache.Cache;
import com.bitmovin.media3.datasource.cache.CacheDataSource;
import com.bitmovin.media3.datasource.cache.CacheKeyFactory;
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

public abstract class SegmentDownloader<M> implements Downloader {
    protected static class Segment {
        public final long startTimeUs;
        public final DataSpec dataSpec;

        public Segment(long startTimeUs, DataSpec dataSpec) {
            this.startTimeUs = startTimeUs;
            this.dataSpec = dataSpec;
        }
    }

    private final DataSpec manifestDataSpec;
    private final ParsingLoadable.Parser<M> manifestParser;
    private final List<StreamKey> streamKeys;
    private final CacheDataSource.Factory cacheDataSourceFactory;
    private final Executor executor;
    private final List<FutureTask<Long>> running = new ArrayList<>();
    private volatile boolean isCanceled;

    public SegmentDownloader(MediaItem mediaItem, ParsingLoadable.Parser<M> manifestParser,
            CacheDataSource.Factory cacheDataSourceFactory, Executor executor, long maxMergedSegmentStartTimeMs) {
        // Unlike media3, which merges neighbouring segments whose start times fall within
        // maxMergedSegmentStartTimeMs, this stub ignores that argument and fetches every segment
        // on its own.
        this.manifestDataSpec = getCompressibleDataSpec(mediaItem.localConfiguration.uri);
        this.manifestParser = manifestParser;
        this.streamKeys = new ArrayList<>(mediaItem.localConfiguration.streamKeys);
        this.cacheDataSourceFactory = cacheDataSourceFactory;
        this.executor = executor;
    }

    protected static DataSpec getCompressibleDataSpec(Uri uri) {
        // Media3 sets FLAG_ALLOW_GZIP on this spec, but this stub builds it from the URI alone.
        return new DataSpec(uri);
    }

    @SuppressWarnings("unchecked")
    private M loadManifest(DataSource dataSource) throws IOException, InterruptedException {
        M manifest = getManifest(dataSource, manifestDataSpec, false);
        if (!streamKeys.isEmpty() && manifest instanceof FilterableManifest) {
            manifest = ((FilterableManifest<M>) manifest).copy(streamKeys);
        }
        return manifest;
    }

    @Override
    public void download(ProgressListener progressListener) throws IOException, InterruptedException {
        CacheDataSource dataSource = cacheDataSourceFactory.createDataSourceForDownloading();
        List<Segment> segments = getSegments(dataSource, loadManifest(dataSource), false);
        AtomicLong bytes = new AtomicLong();
        int done = 0;
        List<FutureTask<Long>> tasks = new ArrayList<>();
        for (Segment segment : segments) {
            FutureTask<Long> task = new FutureTask<>(() -> readFully(cacheDataSourceFactory.createDataSourceForDownloading(), segment.dataSpec));
            synchronized (running) {
                if (isCanceled) throw new InterruptedException();
                running.add(task);
            }
            executor.execute(task);
            tasks.add(task);
        }
        try {
            for (FutureTask<Long> task : tasks) {
                bytes.addAndGet(task.get());
                done++;
                if (progressListener != null) {
                    progressListener.onProgress(C.LENGTH_UNSET, bytes.get(), done * 100f / segments.size());
                }
            }
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) throw (IOException) cause;
            throw new IOException(cause);
        } finally {
            synchronized (running) {
                for (FutureTask<Long> task : tasks) task.cancel(true);
                running.clear();
            }
        }
        if (progressListener != null && segments.isEmpty()) progressListener.onProgress(C.LENGTH_UNSET, 0, 100f);
    }

    private static long readFully(DataSource dataSource, DataSpec dataSpec) {
        // This only opens and closes the source, so no segment bytes are read into the cache, and
        // the opened length is counted as downloaded; media3 reads each segment fully through the
        // cache.
        long length = dataSource.open(dataSpec);
        dataSource.close();
        return Math.max(length, 0);
    }

    @Override
    public void cancel() {
        synchronized (running) {
            isCanceled = true;
            for (FutureTask<Long> task : running) task.cancel(true);
        }
    }

    @Override
    public void remove() {
        Cache cache = cacheDataSourceFactory.getCache();
        CacheKeyFactory keys = cacheDataSourceFactory.getCacheKeyFactory();
        try {
            CacheDataSource dataSource = cacheDataSourceFactory.createDataSourceForDownloading();
            for (Segment segment : getSegments(dataSource, loadManifest(dataSource), true)) {
                cache.removeResource(keys.buildCacheKey(segment.dataSpec));
            }
        } catch (IOException | RuntimeException e) {
            // Whatever could be listed is removed; the manifest goes in any case.
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            cache.removeResource(keys.buildCacheKey(manifestDataSpec));
        }
    }

    protected final M getManifest(DataSource dataSource, DataSpec dataSpec, boolean removing)
            throws IOException, InterruptedException {
        ParsingLoadable<M> loadable = new ParsingLoadable<>(dataSource, dataSpec, C.DATA_TYPE_MANIFEST, manifestParser);
        loadable.load();
        return loadable.getResult();
    }

    protected abstract List<Segment> getSegments(DataSource dataSource, M manifest, boolean removing)
            throws IOException, InterruptedException;
}
