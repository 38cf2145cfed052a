// Stands in for media3's ExoPlayer and its Builder: the members the project calls; ExoPlayerImpl is
// the plain engine behind them.
package com.bitmovin.media3.exoplayer;

import android.content.Context;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.bitmovin.media3.common.AudioAttributes;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.PlaybackParameters;
import com.bitmovin.media3.common.Player;
import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.common.TrackSelectionParameters;
import com.bitmovin.media3.common.Tracks;
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener;
import com.bitmovin.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import com.bitmovin.media3.exoplayer.source.MediaSource;
import com.bitmovin.media3.exoplayer.trackselection.TrackSelector;
import com.bitmovin.media3.exoplayer.upstream.BandwidthMeter;
import com.bitmovin.media3.exoplayer.video.VideoFrameMetadataListener;
import java.util.List;

public interface ExoPlayer extends Player {
    final class Builder {
        final Context context;
        final RenderersFactory renderersFactory;
        /**
         * Null until set: unlike media3's Builder, nothing here falls back to a default track
         * selector, load control or bandwidth meter.
         */
        TrackSelector trackSelector;
        LoadControl loadControl;
        BandwidthMeter bandwidthMeter;
        DefaultAnalyticsCollector analyticsCollector;
        LivePlaybackSpeedControl livePlaybackSpeedControl;
        boolean useLazyPreparation = true;
        boolean handleAudioFocus;
        boolean handleAudioBecomingNoisy;
        /**
         * Both timeouts stay 0 unless set, while media3's Builder starts them at nonzero defaults.
         */
        long detachSurfaceTimeoutMs;
        long releaseTimeoutMs;

        public Builder(Context context, RenderersFactory renderersFactory) {
            this.context = context;
            this.renderersFactory = renderersFactory;
        }

        public Builder setTrackSelector(TrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public Builder setLoadControl(LoadControl loadControl) {
            this.loadControl = loadControl;
            return this;
        }

        public Builder setBandwidthMeter(BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
            return this;
        }

        public Builder setUseLazyPreparation(boolean useLazyPreparation) {
            this.useLazyPreparation = useLazyPreparation;
            return this;
        }

        public Builder setAnalyticsCollector(DefaultAnalyticsCollector analyticsCollector) {
            this.analyticsCollector = analyticsCollector;
            return this;
        }

        /**
         * The audio attributes are dropped and only the focus flag is kept, unlike media3, which
         * applies the attributes to playback.
         */
        public Builder setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
            this.handleAudioFocus = handleAudioFocus;
            return this;
        }

        public Builder setHandleAudioBecomingNoisy(boolean handleAudioBecomingNoisy) {
            this.handleAudioBecomingNoisy = handleAudioBecomingNoisy;
            return this;
        }

        public Builder setLivePlaybackSpeedControl(LivePlaybackSpeedControl livePlaybackSpeedControl) {
            this.livePlaybackSpeedControl = livePlaybackSpeedControl;
            return this;
        }

        public Builder setDetachSurfaceTimeoutMs(long detachSurfaceTimeoutMs) {
            this.detachSurfaceTimeoutMs = detachSurfaceTimeoutMs;
            return this;
        }

        public Builder setReleaseTimeoutMs(long releaseTimeoutMs) {
            this.releaseTimeoutMs = releaseTimeoutMs;
            return this;
        }

        /**
         * Can be called again for a second player, while media3's Builder throws
         * IllegalStateException on a second build().
         */
        public ExoPlayer build() {
            return new ExoPlayerImpl(this);
        }
    }

    Looper getApplicationLooper();

    Looper getPlaybackLooper();

    void addListener(Player.Listener listener);

    void removeListener(Player.Listener listener);

    void addAnalyticsListener(AnalyticsListener listener);

    void removeAnalyticsListener(AnalyticsListener listener);

    void setMediaSources(List<MediaSource> mediaSources, boolean resetPosition);

    void addMediaSource(int index, MediaSource mediaSource);

    void removeMediaItem(int index);

    void prepare();

    void stop();

    void release();

    int getPlaybackState();

    boolean getPlayWhenReady();

    int getPlaybackSuppressionReason();

    void setPlayWhenReady(boolean playWhenReady);

    boolean isPlaying();

    boolean isLoading();

    void seekTo(long positionMs);

    void seekTo(int mediaItemIndex, long positionMs);

    void seekToDefaultPosition();

    long getCurrentPosition();

    long getContentPosition();

    long getBufferedPosition();

    long getDuration();

    Timeline getCurrentTimeline();

    Tracks getCurrentTracks();

    Format getVideoFormat();

    Format getAudioFormat();

    SeekParameters getSeekParameters();

    void setSeekParameters(SeekParameters seekParameters);

    PlaybackParameters getPlaybackParameters();

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    float getVolume();

    void setVolume(float volume);

    void setRepeatMode(int repeatMode);

    TrackSelectionParameters getTrackSelectionParameters();

    void setTrackSelectionParameters(TrackSelectionParameters parameters);

    int getRendererCount();

    Renderer getRenderer(int index);

    int getRendererType(int index);

    void setVideoSurface(Surface surface);

    void setVideoSurfaceHolder(SurfaceHolder surfaceHolder);

    void setVideoFrameMetadataListener(VideoFrameMetadataListener listener);
}
