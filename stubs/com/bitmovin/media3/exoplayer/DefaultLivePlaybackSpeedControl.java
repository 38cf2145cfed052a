// Stands in for media3's DefaultLivePlaybackSpeedControl (plain): keeps the target live offset an
// override sets (C.TIME_UNSET clears it), with the fork's minimum and fallback offsets.
package com.bitmovin.media3.exoplayer;

import com.bitmovin.media3.common.C;

public final class DefaultLivePlaybackSpeedControl implements LivePlaybackSpeedControl {
    public static final class Builder {
        public DefaultLivePlaybackSpeedControl build() {
            return new DefaultLivePlaybackSpeedControl();
        }
    }

    private long targetLiveOffsetOverrideUs = C.TIME_UNSET;
    private long minLiveOffsetUs = C.TIME_UNSET;
    private long fallbackLiveOffsetUs = C.TIME_UNSET;

    @Override
    public void setTargetLiveOffsetOverrideUs(long liveOffsetUs) {
        targetLiveOffsetOverrideUs = liveOffsetUs;
    }

    /**
     * Ignores the media's live configuration, which media3's also takes into account.
     */
    @Override
    public long getTargetLiveOffsetUs() {
        return targetLiveOffsetOverrideUs;
    }

    public long getMinLiveOffsetUs() {
        return minLiveOffsetUs;
    }

    public long getFallbackLiveOffsetUs() {
        return fallbackLiveOffsetUs;
    }
}
