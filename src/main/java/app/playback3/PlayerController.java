package app.playback3;

import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bitmovin.media3.exoplayer.o1_2;

import g2.e0_2;
import g2.f0_2;
import g2.l0_2;
import g2.p0_2;
import g2.v_2;

import java.util.List;

import p2.o0_2;

/**
 * Player surface for the playback layer; positions and durations are long values in the units the
 * underlying player reports, with seekTo taking milliseconds.
 */
public interface PlayerController {
    /**
     * When resetPosition is true, playback restarts from the default position of the new list.
     */
    void setMediaSources(List mediaSources, boolean resetPosition);

    void addMediaSource(int index, com.bitmovin.media3.exoplayer.source.r_2 mediaSource);

    void removeAnalyticsListener(q2.c_2 listener);

    v_2 getVideoFormat();

    long getTotalBufferedDuration();

    v_2 getAudioFormat();

    void setSeekParameters(o0_2 seekParameters);

    Looper getApplicationLooper();

    void addAnalyticsListener(q2.c_2 listener);

    int getRendererType(int index);

    void removeListener(f0_2.d_2 listener);

    void prepare();

    void setVideoSurface(Surface surface);

    int getPlaybackState();

    long getCurrentPosition();

    void seekTo(long positionMs);

    int getCurrentPeriodIndex();

    void play();

    void setStartPosition(long positionMs);

    o1_2[] getRenderers();

    e0_2 getPlaybackParameters();

    long getDuration();

    void pause();

    void setVolume(float volume);

    void setPlaybackParameters(e0_2 playbackParameters);

    long getBufferedPosition();

    /**
     * Jumps to mediaItemIndex in the current timeline, then to positionMs inside that item.
     */
    void seekToMediaItem(int mediaItemIndex, long positionMs);

    boolean isPlayingAd();

    void setVideoSurfaceHolder(SurfaceHolder surfaceHolder);

    void setPlayWhenReady(boolean playWhenReady);

    long getContentPosition();

    p0_2 getCurrentTracks();

    l0_2 getCurrentTimeline();

    /**
     * After release the controller is not meant to be used again.
     */
    void release();

    void setTrackSelectionParameters(m3.i_2 parameters);

    void stop();

    long getContentBufferedPosition();

    boolean getPlayWhenReady();

    void setRepeatMode(int repeatMode);

    void setSkipSilenceEnabled(boolean skipSilenceEnabled);

    void addListener(f0_2.d_2 listener);

    /**
     * Applies seekParameters to this seek in one call instead of a separate setSeekParameters.
     */
    void seekToWithParameters(long positionMs, o0_2 seekParameters);

    int getRepeatMode();
}
