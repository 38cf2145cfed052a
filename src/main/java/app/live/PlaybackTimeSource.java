/*
 * Disposable source of current time, live edge and time-shift limit.
 */
package app.live;

import lifecycle.CastDisposable;

public interface PlaybackTimeSource extends CastDisposable {
    double getTimeShiftLimit();

    double getLiveEdge();

    double getCurrentTime();
}
