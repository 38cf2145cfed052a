package activeperiod;

import app.playback5.PeriodId;
import g2.p0_2;

/**
 * Called with a period and the tracks found for it.
 */
public interface TrackCallback {
    void onTrack(PeriodId periodId, p0_2 tracks);
}
