/*
 * Playback commands (loading a source at a start time, play, pause, reset, seek, time shift, seek
 * mode and speed) and queries for speed, dropped video frames and whether playback is live; the
 * interface extends CastDisposable.
 */
package app.playback4;

import com.bitmovin.player.api.SeekMode;
import lifecycle.CastDisposable;

public interface PlaybackControls extends CastDisposable {
    void loadSource(PlayerSource playerSource, double time);

    void pause();

    void play();

    void reset();

    void seek(double time);

    void seekTo(double time, boolean flag);

    void setSeekMode(SeekMode seekMode);

    void setPlaybackSpeed(float speed);

    void timeShift(double offset);

    void timeShiftTo(double offset, boolean flag);

    float getPlaybackSpeed();

    int getDroppedVideoFrames();

    boolean isLive();
}
