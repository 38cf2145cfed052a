// Stands in for media3's BundledHlsMediaChunkExtractor: the extractor chosen for an HLS chunk, with the
// format and timestamp adjuster it was chosen for.
package com.bitmovin.media3.exoplayer.hls;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.util.TimestampAdjuster;
import com.bitmovin.media3.extractor.Extractor;

/**
 * Only holds these fields, unlike media3's class, which also drives the extractor to read the
 * chunk.
 */
public final class BundledHlsMediaChunkExtractor {
    public final Extractor extractor;
    public final Format multivariantPlaylistFormat;
    public final TimestampAdjuster timestampAdjuster;

    public BundledHlsMediaChunkExtractor(Extractor extractor, Format multivariantPlaylistFormat, TimestampAdjuster timestampAdjuster) {
        this.extractor = extractor;
        this.multivariantPlaylistFormat = multivariantPlaylistFormat;
        this.timestampAdjuster = timestampAdjuster;
    }
}
