/*
 * Converts a time into one relative to the start of a live window, with the window offset
 * converted to seconds before subtracting.
 */
package app.live;

import com.bitmovin.player.api.source.SourceType;

import app.hls.NumberParser;

public abstract class LiveEdgeCalculator {
    public static final double toWindowTime(LiveWindowInformation liveWindowInformation0, double time, SourceType sourceType0) {
        return LiveEdgeCalculator.computeWindowTime(liveWindowInformation0, time, sourceType0);
    }

    private static final double computeWindowTime(LiveWindowInformation liveWindowInformation0, double time, SourceType sourceType0) {
        // HLS sources subtract the converted TimelineKt.durationOf value, all other source types
        // the converted window start time; e.g. if the start converts to 100.0 and time is 130.0,
        // the result is 30.0.
        return time - (sourceType0 == SourceType.Hls ? NumberParser.toSeconds(TimelineKt.durationOf(liveWindowInformation0)) : NumberParser.toSeconds(liveWindowInformation0.getStartTime()));
    }
}
