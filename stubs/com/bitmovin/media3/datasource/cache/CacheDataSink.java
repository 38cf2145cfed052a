// Stands in for media3's CacheDataSink: marks that reads through a CacheDataSource are written to the cache.
package com.bitmovin.media3.datasource.cache;

public final class CacheDataSink {
    /**
     * Creates no sinks, unlike media3's factory.
     */
    public static final class Factory {
        Cache cache;

        public Factory setCache(Cache cache) {
            this.cache = cache;
            return this;
        }
    }
}
