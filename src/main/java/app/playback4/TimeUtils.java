package app.playback4;

import app.hls.NumberParser;

public abstract class TimeUtils {
    // Seconds left until the given time, never below zero.
    public static final double remainingTimeUntil(double time) {
        return kotlin.ranges.RangesKt.coerceAtLeast(time - NumberParser.toSeconds(System.currentTimeMillis()), 0.0d);
    }
}
