// Stands in for media3's NoOpCacheEvictor: nothing is ever evicted.
package com.bitmovin.media3.datasource.cache;

public final class NoOpCacheEvictor implements CacheEvictor {}
