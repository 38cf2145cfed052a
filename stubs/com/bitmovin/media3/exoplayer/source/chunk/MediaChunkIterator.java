// Stands in for media3's MediaChunkIterator: the chunks ahead in one track.
package com.bitmovin.media3.exoplayer.source.chunk;

public interface MediaChunkIterator {
    MediaChunkIterator EMPTY = () -> false;

    /**
     * Here it only has next(); media3's iterator also has isEnded, reset and the chunk's times.
     */
    boolean next();
}
