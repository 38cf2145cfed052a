/*
 * Receives the array of track selections made for a given period.
 */
package activeperiod;

import app.playback5.PeriodId;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;

public interface TrackListCallback {
    void onTracks(ExoTrackSelection[] trackSelectionArr, PeriodId periodId);
}
