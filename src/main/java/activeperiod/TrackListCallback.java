package activeperiod;

import app.playback5.PeriodId;
import j3.a0_2;

/**
 * Called with the track selections for one period.
 */
public interface TrackListCallback {
    void onTracks(a0_2[] trackSelectionArr, PeriodId periodId);
}
