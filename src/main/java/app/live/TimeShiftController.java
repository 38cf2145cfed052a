/*
 * Disposable reader of playback speed, maximum time shift and live offset.
 */
package app.live;

import lifecycle.CastDisposable;

public interface TimeShiftController extends CastDisposable {
    double getPlaybackSpeed();

    double getMaxTimeShift();

    double getLiveOffset();
}
