/*
 * Media3 bandwidth meter whose sliding-percentile max weight and bitrate estimate can be set
 * directly under its lock; setTimestamp writes its argument into the bitrate estimate.
 */
package app.network;

public class TrackedBuffer extends com.bitmovin.media3.exoplayer.upstream.DefaultBandwidthMeter {
    public TrackedBuffer() {
        super(new Builder(null));
    }

    public synchronized void setPriority(int priority) {
        slidingPercentile.setMaxWeight(priority);
    }

    public synchronized void setTimestamp(long timestampMs) {
        bitrateEstimate = timestampMs;
    }
}
