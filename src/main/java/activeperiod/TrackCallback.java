/*
 * Receives the Tracks reported for a given period.
 */
package activeperiod;

import app.playback5.PeriodId;
import com.bitmovin.media3.common.Tracks;

public interface TrackCallback {
    void onTrack(PeriodId periodId, Tracks tracks);
}
