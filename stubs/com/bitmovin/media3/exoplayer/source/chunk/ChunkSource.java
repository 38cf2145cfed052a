// Stands in for media3's ChunkSource.
package com.bitmovin.media3.exoplayer.source.chunk;

import java.util.List;

/**
 * Beyond getNextChunk there is only this callback here; media3's ChunkSource also has
 * onChunkLoadError, maybeThrowError and release.
 */
public interface ChunkSource {
    void getNextChunk(long playbackPositionUs, long loadPositionUs, List<? extends MediaChunk> queue, ChunkHolder out);

    default void onChunkLoadCompleted(Chunk chunk) {}
}
