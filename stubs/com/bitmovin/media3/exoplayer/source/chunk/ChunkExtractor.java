// Stands in for media3's ChunkExtractor (plain: the stand-in chunks read their bytes without extracting).
package com.bitmovin.media3.exoplayer.source.chunk;

public interface ChunkExtractor {
    /** Makes the extractors of a chunk source's chunks. */
    interface Factory {}
}
