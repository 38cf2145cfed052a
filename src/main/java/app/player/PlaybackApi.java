package app.player;

import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.api.media.video.quality.VideoQuality;

/**
 * Playback surface of the player: transport control, time and time shift, live state, quality data
 * and ad handling.
 */
public interface PlaybackApi {
    void scheduleAd(AdItem adItem);

    double getMaxTimeShift();

    double getTimeShift();

    /**
     * Takes an offset; the current value is read back through getTimeShift and bounded by
     * getMaxTimeShift.
     */
    void timeShift(double offset);

    boolean isStalled();

    float getPlaybackSpeed();

    boolean isPaused();

    void pause();

    void play();

    boolean isPlaying();

    void seek(double time);

    LowLatencyApi getLowLatency();

    boolean isLive();

    /**
     * Boxed, so a caller must handle a null duration before unboxing.
     */
    Double getDuration();

    float getCurrentVideoFrameRate();

    AudioQuality getPlaybackAudioData();

    VideoQuality getPlaybackVideoData();

    double getCurrentTime();

    double getPlaybackTimeOffsetToAbsoluteTime();

    double getPlaybackTimeOffsetToRelativeTime();

    boolean isAd();

    int getDroppedVideoFrames();

    void skipAd();
}
