package app.playback4;

import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.api.vr.VrApi;
import lifecycle.CastDisposable;
import playlist.Playlist2;

/**
 * Read access to playback, quality, ad and time-shift state, along with the controls that act on
 * it.
 */
public interface PlayerStatus extends CastDisposable {
    AudioQuality getAudioQuality();

    BufferApi getBufferApi();

    Playlist2 getBufferLevelApi();

    double getCurrentTime();

    float getCurrentVideoFrameRate();

    /**
     * Returns the current ad as a PlayerSource.
     */
    PlayerSource getAd();

    /**
     * Boxed Double, so the duration can be null.
     */
    Double getDuration();

    boolean isAd();

    boolean isPlaying();

    boolean isStalled();

    int getDroppedVideoFrames();

    LowLatencyApi getLowLatencyApi();

    double getMaxTimeShift();

    boolean isPaused();

    void pause();

    void play();

    float getPlaybackSpeed();

    double getTimeShift();

    void preload();

    double getPlaybackTimeOffsetToAbsoluteTime();

    double getPlaybackTimeOffsetToRelativeTime();

    void refresh();

    void scheduleAd(AdItem adItem);

    void seek(double time);

    void setMaxSelectableVideoBitrate(int bitrate);

    void setPlaybackSpeed(float speed);

    void skipAd();

    void timeShift(double offset);

    VideoQuality getVideoQuality();

    VrApi getVrApi();
}
