// Stands in for media3's BundledChunkExtractor (plain).
package com.bitmovin.media3.exoplayer.source.chunk;

public final class BundledChunkExtractor implements ChunkExtractor {
    /**
     * Here it makes no extractors, unlike media3's, which picks one by container type.
     */
    public static final ChunkExtractor.Factory FACTORY = new ChunkExtractor.Factory() {};
}
