// Stands in for media3's LoadControl: whether a period keeps loading.
package com.bitmovin.media3.exoplayer;

public interface LoadControl {
    boolean shouldContinueLoading(long bufferedDurationUs, long playoutDurationUs, float playbackSpeed);
}
