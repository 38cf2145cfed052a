// Stands in for media3's BandwidthMeter.
package com.bitmovin.media3.exoplayer.upstream;

public interface BandwidthMeter {
    long getBitrateEstimate();
}
