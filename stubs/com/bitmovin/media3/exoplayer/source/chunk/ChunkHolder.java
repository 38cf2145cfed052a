// Stands in for media3's ChunkHolder.
package com.bitmovin.media3.exoplayer.source.chunk;

/**
 * There is no clear() here, unlike media3's.
 */
public final class ChunkHolder {
    public Chunk chunk;
    public boolean endOfStream;
}
