/*
 * An abstract base for player listeners that lets subclasses override only the callbacks they care
 * about. Each callback here does one of two things: it has an empty body, or it forwards its
 * arguments unchanged to the interface default through Player.Listener.super. Five callbacks are
 * empty: shuffle mode, repeat mode, play-when-ready, playback parameters and onPlayerError. The
 * class is abstract but declares no abstract methods, so a subclass compiles with no overrides at
 * all. A subclass that overrides a delegating callback and still wants the default behaviour must
 * call super itself.
 */
package app.playback3;

import com.bitmovin.media3.common.PlaybackException;

import com.bitmovin.media3.common.AudioAttributes;
import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.common.MediaMetadata;
import com.bitmovin.media3.common.Metadata;
import com.bitmovin.media3.common.PlaybackParameters;
import com.bitmovin.media3.common.Player;
import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.common.TrackSelectionParameters;
import com.bitmovin.media3.common.Tracks;
import com.bitmovin.media3.common.VideoSize;

import java.util.List;

public abstract class DefaultPlayerListener implements Player.Listener {
    /**
     * The body is empty, so the change is dropped unless a subclass overrides this callback.
     * Calling super from an override does nothing.
     */
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    /**
     * Others delegate to the shared default implementation in Player.Listener, so behaviour stays consistent
     * with listeners that do not override.
     */
    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    /**
     * Empty, like shuffle mode; a subclass must override this callback to see repeat-mode changes.
     */
    @Override
    public void onRepeatModeChanged(int trackType) {
    }

    @Override
    public void onTracksChanged(Tracks mediaPeriod) {
        Player.Listener.super.onTracksChanged(mediaPeriod);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException playbackException) {
        Player.Listener.super.onPlayerErrorChanged(playbackException);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int index) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(index);
    }

    @Override
    public void onMetadata(Metadata timeline) {
        Player.Listener.super.onMetadata(timeline);
    }

    @Override
    public void onDeviceVolumeChanged(int period, boolean hasTrigger) {
        Player.Listener.super.onDeviceVolumeChanged(period, hasTrigger);
    }

    /**
     * Delegates to the default. The old and new PositionInfo arrive together with an int reason,
     * so an override can compare both positions.
     */
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    /**
     * Empty, so the interface default for this callback is never reached from here; overriders
     * need not call super.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean isPlayingAd, int reason) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata arg0) {
        Player.Listener.super.onMediaMetadataChanged(arg0);
    }

    /**
     * Delegates to the default. Overriders receive the player plus the set of event flags, which
     * lets them react once to several changes.
     */
    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    /**
     * Empty: changes to playback speed and pitch are ignored unless a subclass overrides this
     * callback.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int positionDiscontinuityReason) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, positionDiscontinuityReason);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    /**
     * Unlike onPlayerErrorChanged, this error callback is left empty and does nothing by default.
     */
    @Override
    public void onPlayerError(PlaybackException playbackException) {
    }

    @Override
    public void onIsPlayingChanged(boolean volume) {
        Player.Listener.super.onIsPlayingChanged(volume);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean isNetworkReachable) {
        Player.Listener.super.onSkipSilenceEnabledChanged(isNetworkReachable);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public void onTimelineChanged(Timeline tracks, int arg1) {
        Player.Listener.super.onTimelineChanged(tracks, arg1);
    }

    /**
     * The List parameter is raw, so its element type is unchecked here; an override must cast each
     * cue itself.
     */
    @Override
    public void onCues(List playbackState) {
        Player.Listener.super.onCues(playbackState);
    }

    @Override
    public void onVideoSizeChanged(VideoSize mediaMetadata) {
        Player.Listener.super.onVideoSizeChanged(mediaMetadata);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands beat) {
        Player.Listener.super.onAvailableCommandsChanged(beat);
    }

    /**
     * Delegates to the default; overriders receive the new state as an int.
     */
    @Override
    public void onPlaybackStateChanged(int player) {
        Player.Listener.super.onPlaybackStateChanged(player);
    }
}
