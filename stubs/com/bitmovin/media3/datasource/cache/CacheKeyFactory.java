// Stands in for media3's CacheKeyFactory.
package com.bitmovin.media3.datasource.cache;

import com.bitmovin.media3.datasource.DataSpec;

public interface CacheKeyFactory {
    CacheKeyFactory DEFAULT = dataSpec -> dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();

    String buildCacheKey(DataSpec dataSpec);
}
