package app.live;

import app.hls.NumberParser;
import com.bitmovin.player.api.source.SourceType;

public abstract class LivePositionHelper {
    public static final double toPlaybackTime(LiveWindowInformation liveWindowInformation0, long position, SourceType sourceType0) {
        return LivePositionHelper.computePlaybackTime(liveWindowInformation0, position, sourceType0);
    }

    /**
     * A VOD window (LoadedState) gives the position from the session start; a live window goes
     * through the conversion that depends on the source type. The result is converted to seconds.
     */
    private static final double computePlaybackTime(LiveWindowInformation liveWindowInformation0, long position, SourceType sourceType0) {
        return NumberParser.toSeconds(TimelineKt.isVod(liveWindowInformation0) ? TimelineKt.liveEdgeTime(liveWindowInformation0, position) : TimelineKt.shiftForSource(liveWindowInformation0, position, sourceType0));
    }
}
