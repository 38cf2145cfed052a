// Stands in for media3's TimestampAdjuster (plain: passed through by the HLS extractor factory).
package com.bitmovin.media3.common.util;

public final class TimestampAdjuster {
    /**
     * Ignores the timestamp; media3 keeps it.
     */
    public TimestampAdjuster(long firstSampleTimestampUs) {}
}
