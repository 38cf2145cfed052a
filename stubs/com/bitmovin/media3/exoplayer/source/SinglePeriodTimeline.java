// Stands in for media3's SinglePeriodTimeline: one window holding one period.
package com.bitmovin.media3.exoplayer.source;

import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.common.Timeline;

public final class SinglePeriodTimeline extends Timeline {
    private static final Object UID = new Object();

    private final long durationUs;
    private final boolean isDynamic;
    private final Object manifest;
    private final MediaItem mediaItem;
    private final long windowStartTimeMs;

    public SinglePeriodTimeline(long durationUs, boolean isDynamic, Object manifest, MediaItem mediaItem) {
        this(com.bitmovin.media3.common.C.TIME_UNSET, durationUs, isDynamic, manifest, mediaItem);
    }

    /** A window starting at windowStartTimeMs (epoch ms; C.TIME_UNSET when unknown). */
    public SinglePeriodTimeline(long windowStartTimeMs, long durationUs, boolean isDynamic, Object manifest, MediaItem mediaItem) {
        this.windowStartTimeMs = windowStartTimeMs;
        this.durationUs = durationUs;
        this.isDynamic = isDynamic;
        this.manifest = manifest;
        this.mediaItem = mediaItem;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }

    @Override
    public Window getWindow(int windowIndex, Window window) {
        // Only these fields are set; media3 also sets the window's seekability, its default
        // position and its position in the first period.
        window.mediaItem = mediaItem;
        window.manifest = manifest;
        window.isDynamic = isDynamic;
        window.windowStartTimeMs = windowStartTimeMs;
        window.durationUs = durationUs;
        window.firstPeriodIndex = 0;
        window.lastPeriodIndex = 0;
        return window;
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        period.uid = setIds ? UID : null;
        period.windowIndex = 0;
        period.durationUs = durationUs;
        return period;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return UID.equals(uid) ? 0 : -1;
    }
}
