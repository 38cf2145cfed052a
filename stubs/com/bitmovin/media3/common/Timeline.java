// Stands in for media3's Timeline: windows (one per source) and their periods.
package com.bitmovin.media3.common;

public abstract class Timeline {
    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window);

    public abstract int getPeriodCount();

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    public abstract int getIndexOfPeriod(Object uid);

    /**
     * Built from getPeriod with ids set; in media3 this method is abstract and each timeline
     * supplies it.
     */
    public Object getUidOfPeriod(int periodIndex) {
        return getPeriod(periodIndex, new Period(), true).uid;
    }

    public final Period getPeriod(int periodIndex, Period period) {
        return getPeriod(periodIndex, period, false);
    }

    static long usToMs(long timeUs) {
        return timeUs == C.TIME_UNSET ? C.TIME_UNSET : timeUs / 1000;
    }

    /** A source's span in the timeline. */
    public static final class Window {
        public MediaItem mediaItem;
        public Object manifest;
        public boolean isPlaceholder;
        public long positionInFirstPeriodUs;
        public int firstPeriodIndex;
        public int lastPeriodIndex;
        public boolean isDynamic;

        public long getPositionInFirstPeriodMs() {
            return usToMs(positionInFirstPeriodUs);
        }

        public long windowStartTimeMs = C.TIME_UNSET;
        public long elapsedRealtimeEpochOffsetMs = C.TIME_UNSET;
        /** Null unless the window is live. */
        public MediaItem.LiveConfiguration liveConfiguration;
        public long defaultPositionUs;
        public long durationUs = C.TIME_UNSET;

        public long getDurationMs() {
            return usToMs(durationUs);
        }

        public long getDefaultPositionMs() {
            return usToMs(defaultPositionUs);
        }

        public long getCurrentUnixTimeMs() {
            return elapsedRealtimeEpochOffsetMs == C.TIME_UNSET
                    ? System.currentTimeMillis()
                    : android.os.SystemClock.elapsedRealtime() + elapsedRealtimeEpochOffsetMs;
        }

        public boolean isLive() {
            return liveConfiguration != null;
        }
    }

    /** A part of a window, such as a DASH period. */
    public static final class Period {
        public Object uid;
        public int windowIndex;
        public long durationUs;
        public long positionInWindowUs;

        public long getDurationMs() {
            return usToMs(durationUs);
        }

        public long getPositionInWindowMs() {
            return usToMs(positionInWindowUs);
        }
    }
}
