/*
 * Disposable listener with one no-argument onSeekCompleted callback.
 */
package app.live;

import lifecycle.CastDisposable;

public interface SeekListener extends CastDisposable {
    void onSeekCompleted();
}
