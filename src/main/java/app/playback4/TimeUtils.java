package app.playback4;

import app.hls.NumberParser;

public abstract class TimeUtils {
    // Seconds left until the given time, never below zero.
    public static final double remainingTimeUntil(double time) {
        return mm.l_2.f(time - NumberParser.toSeconds(System.currentTimeMillis()), 0.0d);
    }
}
