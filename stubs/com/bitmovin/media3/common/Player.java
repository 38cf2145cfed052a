// Stands in for media3's Player: its playback states and the listener the project registers.
package com.bitmovin.media3.common;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED = 0;
    int TIMELINE_CHANGE_REASON_SOURCE_UPDATE = 1;

    int PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST = 1;

    int MEDIA_ITEM_TRANSITION_REASON_AUTO = 1;
    int MEDIA_ITEM_TRANSITION_REASON_SEEK = 2;

    int PLAYBACK_SUPPRESSION_REASON_NONE = 0;
    int PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS = 1;

    /** Called back on changes of the player's state. */
    interface Listener {
        default void onTimelineChanged(Timeline timeline, int reason) {}

        default void onTracksChanged(Tracks tracks) {}

        default void onPlaybackStateChanged(int playbackState) {}

        default void onIsPlayingChanged(boolean isPlaying) {}

        default void onCues(com.bitmovin.media3.common.text.CueGroup cueGroup) {}

        default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

        default void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}

        default void onMediaItemTransition(MediaItem mediaItem, int reason) {}

        default void onRenderedFirstFrame() {}

        default void onPlayerError(PlaybackException error) {}

        default void onPlayerErrorChanged(PlaybackException error) {}

        default void onEvents(Player player, Events events) {}

        default void onIsLoadingChanged(boolean isLoading) {}

        default void onAvailableCommandsChanged(Commands availableCommands) {}

        default void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}

        default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {}

        @Deprecated
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

        default void onRepeatModeChanged(int repeatMode) {}

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

        default void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {}

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

        default void onAudioAttributesChanged(AudioAttributes audioAttributes) {}

        default void onVolumeChanged(float volume) {}

        default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}

        default void onDeviceVolumeChanged(int volume, boolean muted) {}

        default void onVideoSizeChanged(VideoSize videoSize) {}

        default void onSurfaceSizeChanged(int width, int height) {}

        @Deprecated
        default void onCues(java.util.List<com.bitmovin.media3.common.text.Cue> cues) {}

        default void onMetadata(Metadata metadata) {}
    }

    /** The set of events of one callback round (no members are read). */
    final class Events {}

    /** The commands the player takes (no members are read). */
    final class Commands {}

    /** Where playback stands: the media item's index and the period's uid. */
    final class PositionInfo {
        /**
         * Only these two fields exist in this stub; media3's PositionInfo also carries the window
         * uid, period index, positions and ad indices.
         */
        public final int mediaItemIndex;
        public final Object periodUid;

        public PositionInfo(int mediaItemIndex, Object periodUid) {
            this.mediaItemIndex = mediaItemIndex;
            this.periodUid = periodUid;
        }
    }
}
