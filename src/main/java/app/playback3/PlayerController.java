/*
 * Abstraction over the playback engine. It covers the media source list and its preparation, play,
 * stop and release, seeking, track, format and renderer inspection, surfaces, volume and audio
 * enabling, listeners, and live latency. Callers work only through these methods and never hold
 * the engine itself. Positions, durations and latency values are plain longs.
 */
package app.playback3;

import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.PlaybackParameters;
import com.bitmovin.media3.common.Player;
import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.common.Tracks;
import com.bitmovin.media3.exoplayer.RendererCapabilities;
import com.bitmovin.media3.exoplayer.SeekParameters;
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener;
import com.bitmovin.media3.exoplayer.source.MediaSource;
import com.bitmovin.media3.exoplayer.video.VideoFrameMetadataListener;

import java.util.List;

public interface PlayerController {
    /**
     * Replaces the whole source list, while addMediaSource and removeMediaSource change single
     * entries by index.
     */
    void setMediaSources(List<MediaSource> mediaSources, boolean resetPosition);

    void addMediaSource(int index, MediaSource mediaSource);

    void removeMediaSource(int index);

    void prepare();

    void removeAnalyticsListener(AnalyticsListener listener);

    Format getVideoFormat();

    Format getAudioFormat();

    void setSeekParameters(SeekParameters seekParameters);

    Looper getPlaybackLooper();

    /**
     * The index ranges over the renderers counted by getRendererCount, which match the array from
     * getRendererCapabilities.
     */
    int getRendererType(int index);

    void removeListener(Player.Listener listener);

    void setSurface(Surface surface);

    int getPlaybackState();

    int getPlayerState();

    long getCurrentPosition();

    /**
     * This is one of three seekTo overloads: position only, media item index plus position, and
     * position with SeekParameters.
     */
    void seekTo(long positionMs);

    void seekToDefaultPosition();

    RendererCapabilities[] getRendererCapabilities();

    int getRendererCount();

    PlaybackParameters getPlaybackParameters();

    long getDuration();

    /**
     * Paired with enableAudioTrack; the pair toggles audio without touching the source list.
     */
    void disableAudioTrack();

    void enableAudioTrack();

    void setVolume(float volume);

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    long getBufferedPosition();

    void seekTo(int mediaItemIndex, long positionMs);

    boolean isPlaying();

    boolean isLoading();

    void setSurfaceHolder(SurfaceHolder surfaceHolder);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /** Why play-when-ready last changed (the engine change reason). */
    int getPlayWhenReadyReason();

    int getPlaybackSuppressionReason();

    long getContentPosition();

    Tracks getCurrentTracks();

    Timeline getCurrentTimeline();

    void release();

    /**
     * Installs a single frame metadata listener through a setter, unlike the add and remove pairs
     * used for player and analytics listeners.
     */
    void setFrameListener(VideoFrameMetadataListener listener);

    void stop();

    void setVideoRenderingEnabled(boolean enabled);

    void setRepeatMode(int repeatMode);

    void addListener(Player.Listener listener);

    void addAnalyticsListener(AnalyticsListener listener);

    void seekTo(long positionMs, SeekParameters seekParameters);

    /** Sets the engine's live target latency in milliseconds; the unset time value clears it. */
    void setLatencyTicks(long latencyMs);

    /**
     * Together with the next two getters, reads back the latency values that setLatencyTicks and
     * the live configuration govern.
     */
    long getTargetLatencyTicks();

    long getFallbackLatencyTicks();

    long getMinLatencyTicks();
}
