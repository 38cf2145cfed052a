// Stands in for media3's SlidingPercentile (the fork lets the maximum weight change).
package com.bitmovin.media3.exoplayer.upstream;

public class SlidingPercentile {
    private int maxWeight;

    public SlidingPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    public void setMaxWeight(int maxWeight) {
        this.maxWeight = maxWeight;
    }
}
