// Stands in for the fork's DefaultLoadControl: time thresholds in microseconds, open to subclasses.
package com.bitmovin.media3.exoplayer;

import com.bitmovin.media3.exoplayer.upstream.DefaultAllocator;

public class DefaultLoadControl implements LoadControl {
    protected final DefaultAllocator allocator;
    protected long minBufferUs;
    protected long maxBufferUs;
    protected long bufferForPlaybackUs;
    protected long bufferForPlaybackAfterRebufferUs;
    protected final int targetBufferBytes;
    protected boolean prioritizeTimeOverSizeThresholds;
    protected long backBufferDurationUs;
    protected final boolean retainBackBufferFromKeyframe;
    private boolean enabled;
    private boolean isLoading;

    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
            int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs, int targetBufferBytes,
            boolean prioritizeTimeOverSizeThresholds, int backBufferDurationMs,
            boolean retainBackBufferFromKeyframe) {
        this.allocator = allocator;
        this.minBufferUs = minBufferMs * 1000L;
        this.maxBufferUs = maxBufferMs * 1000L;
        this.bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        this.bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        this.targetBufferBytes = targetBufferBytes;
        this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
        this.backBufferDurationUs = backBufferDurationMs * 1000L;
        this.retainBackBufferFromKeyframe = retainBackBufferFromKeyframe;
    }

    /** Loads below the minimum buffer, stops at the maximum, and keeps its last choice between. */
    public boolean shouldContinueLoading(long bufferedDurationUs, long playoutDurationUs, float playbackSpeed) {
        // A target of zero or less is never reached here, where media3 derives a default target
        // from the selected tracks.
        boolean byteTargetReached = targetBufferBytes > 0 && allocator.getTotalBytesAllocated() >= targetBufferBytes;
        // The minimum is not scaled for playback speeds above 1 as in media3, so playbackSpeed and
        // playoutDurationUs go unused.
        if (bufferedDurationUs < Math.max(minBufferUs, 500_000L)) {
            isLoading = prioritizeTimeOverSizeThresholds || !byteTargetReached;
        } else if (bufferedDurationUs >= maxBufferUs || byteTargetReached) {
            isLoading = false;
        }
        return isLoading;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
