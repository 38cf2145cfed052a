/*
 * Callback for a seek to a position in a PlayerSource, with a force flag.
 */
package app.live;

import app.playback4.PlayerSource;

public interface SeekHandler {
    void onSeek(PlayerSource source, double position, boolean force);
}
