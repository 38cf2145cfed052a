// Stands in for media3's Cache: whole resources stored as files under their cache key.
package com.bitmovin.media3.datasource.cache;

import java.io.File;
import java.util.Set;

public interface Cache {
    /** The file holding the resource stored under key from position, or null when not cached. */
    File getCachedFile(String key, long position);

    /** A file to write the resource to; commitFile makes it the cached one. */
    File startFile(String key, long position);

    void commitFile(File file, String key, long position);

    Set<String> getKeys();

    void removeResource(String key);

    long getCacheSpace();

    void release();
}
