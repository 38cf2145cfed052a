// Stands in for media3's CacheEvictor.
package com.bitmovin.media3.datasource.cache;

/**
 * Declares no callbacks, unlike media3's.
 */
public interface CacheEvictor {}
