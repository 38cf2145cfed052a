// Stands in for media3's LivePlaybackSpeedControl.
package com.bitmovin.media3.exoplayer;

/**
 * Declares only these two methods; media3's LivePlaybackSpeedControl also adjusts the playback
 * speed and reacts to rebuffers.
 */
public interface LivePlaybackSpeedControl {
    void setTargetLiveOffsetOverrideUs(long liveOffsetUs);

    long getTargetLiveOffsetUs();
}
