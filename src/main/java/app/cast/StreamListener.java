/*
 * Disposable callback that receives a PlayerSource through onStreamChanged.
 */
package app.cast;

import app.playback4.PlayerSource;
import lifecycle.CastDisposable;

public interface StreamListener extends CastDisposable {
    void onStreamChanged(PlayerSource source);
}
