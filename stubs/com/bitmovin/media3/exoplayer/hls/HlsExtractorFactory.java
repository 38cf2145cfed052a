// Stands in for media3's HlsExtractorFactory (plain).
package com.bitmovin.media3.exoplayer.hls;

public interface HlsExtractorFactory {
    /**
     * Empty here, unlike media3's DefaultHlsExtractorFactory.
     */
    HlsExtractorFactory DEFAULT = new HlsExtractorFactory() {};
}
