// Stands in for media3's CacheDataSource: serves a resource from the cache, or loads it whole from
// upstream (into the cache when writing) and serves it from there.
package com.bitmovin.media3.datasource.cache;

import com.bitmovin.media3.common.PriorityTaskManager;

import android.net.Uri;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.TransferListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CacheDataSource implements DataSource {
    public static final class Factory implements DataSource.Factory {
        private Cache cache;
        private DataSource.Factory upstreamFactory;
        private CacheKeyFactory cacheKeyFactory = CacheKeyFactory.DEFAULT;
        private CacheDataSink.Factory cacheWriteDataSinkFactory;

        public Factory setCache(Cache cache) { this.cache = cache; return this; }
        public Cache getCache() { return cache; }
        public Factory setUpstreamDataSourceFactory(DataSource.Factory factory) { this.upstreamFactory = factory; return this; }
        public Factory setCacheKeyFactory(CacheKeyFactory cacheKeyFactory) { this.cacheKeyFactory = cacheKeyFactory; return this; }
        public CacheKeyFactory getCacheKeyFactory() { return cacheKeyFactory; }
        /**
         * The argument is ignored, where media3 reads cached data through that factory.
         */
        public Factory setCacheReadDataSourceFactory(DataSource.Factory factory) { return this; }
        public Factory setCacheWriteDataSinkFactory(CacheDataSink.Factory factory) { this.cacheWriteDataSinkFactory = factory; return this; }

        @Override
        public CacheDataSource createDataSource() {
            return new CacheDataSource(cache, upstreamFactory, cacheKeyFactory, cacheWriteDataSinkFactory != null);
        }

        /** The upstream's priority task manager; none is set here. */
        public PriorityTaskManager getUpstreamPriorityTaskManager() { return null; }

        public CacheDataSource createDataSourceForDownloading() {
            return new CacheDataSource(cache, upstreamFactory, cacheKeyFactory, true);
        }
    }

    private final Cache cache;
    private final DataSource.Factory upstreamFactory;
    private final CacheKeyFactory cacheKeyFactory;
    private final boolean write;
    private InputStream stream;
    private Uri uri;

    CacheDataSource(Cache cache, DataSource.Factory upstreamFactory, CacheKeyFactory cacheKeyFactory, boolean write) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        this.cacheKeyFactory = cacheKeyFactory;
        this.write = write;
    }

    /**
     * Ignored here, where media3 adds the listener to the upstream source.
     */
    @Override
    public void addTransferListener(TransferListener transferListener) {}

    @Override
    public long open(DataSpec dataSpec) {
        uri = dataSpec.uri;
        String key = cacheKeyFactory.buildCacheKey(dataSpec);
        try {
            File cached = cache.getCachedFile(key, dataSpec.position);
            if (cached == null) {
                if (upstreamFactory == null) throw new IOException("Not cached: " + key);
                DataSource upstream = upstreamFactory.createDataSource();
                OutputStream out;
                File file = null;
                if (write) {
                    file = cache.startFile(key, dataSpec.position);
                    out = new FileOutputStream(file);
                } else {
                    // Without writing, the whole upstream resource is held in memory before the
                    // first read, where media3 streams it.
                    out = new ByteArrayOutputStream();
                }
                try {
                    upstream.open(dataSpec);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = upstream.read(buffer, 0, buffer.length)) != -1) out.write(buffer, 0, read);
                } finally {
                    upstream.close();
                    out.close();
                }
                if (!write) {
                    byte[] bytes = ((ByteArrayOutputStream) out).toByteArray();
                    stream = new ByteArrayInputStream(bytes);
                    return bytes.length;
                }
                cache.commitFile(file, key, dataSpec.position);
                cached = cache.getCachedFile(key, dataSpec.position);
            }
            stream = new FileInputStream(cached);
            // Returns the full file length and never bounds reads by dataSpec.length, where media3
            // stops at the requested length.
            return cached.length();
        } catch (IOException e) {
            throw CacheDataSource.<RuntimeException>sneaky(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        try {
            return stream.read(buffer, offset, length);
        } catch (IOException e) {
            throw CacheDataSource.<RuntimeException>sneaky(e);
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    /**
     * Close errors are swallowed here, where media3's close throws them.
     */
    @Override
    public void close() {
        try {
            if (stream != null) stream.close();
        } catch (IOException ignored) {
        }
        stream = null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> T sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public Cache getCache() {
        return cache;
    }

    public CacheKeyFactory getCacheKeyFactory() {
        return cacheKeyFactory;
    }
}
