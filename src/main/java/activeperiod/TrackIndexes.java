/*
 * Converts a period's timeline index into one relative to the first period of the given source's
 * window, e.g. 5 with a window start of 3 gives 2. Returns null if the period is absent.
 */
package activeperiod;

import app.playback3.TimelineExtensionsKt;
import app.playback5.PeriodUid;

public abstract class TrackIndexes {
    public static final Integer indexOf(com.bitmovin.media3.common.Timeline toInt, PeriodUid.PlaylistUid currentPeriod, String currentTime) {
        int periodIndex = toInt.getIndexOfPeriod(currentPeriod.getUid());
        return periodIndex != -1 ? Integer.valueOf(periodIndex - TimelineExtensionsKt.getWindowForSource(toInt, currentTime).firstPeriodIndex) : null;
    }
}
