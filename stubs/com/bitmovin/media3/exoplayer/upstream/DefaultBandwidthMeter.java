// Stands in for media3's DefaultBandwidthMeter, a transfer listener as there (the fork keeps its estimate fields open to subclasses).
package com.bitmovin.media3.exoplayer.upstream;

import android.content.Context;

public class DefaultBandwidthMeter implements BandwidthMeter, com.bitmovin.media3.datasource.TransferListener {
    protected final SlidingPercentile slidingPercentile;
    protected long bitrateEstimate;

    protected DefaultBandwidthMeter(Builder builder) {
        slidingPercentile = new SlidingPercentile(builder.slidingWindowMaxWeight);
        // Stays fixed unless a subclass sets it; media3 updates it from finished transfers.
        bitrateEstimate = builder.initialBitrateEstimate;
    }

    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    public static final class Builder {
        private final int slidingWindowMaxWeight = 2000;
        private final long initialBitrateEstimate = 1_000_000;

        public Builder(Context context) {
        }
    }
}
