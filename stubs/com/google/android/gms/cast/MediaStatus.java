// Stand-in for Google Cast's MediaStatus: what the receiver reports of its player (state, position,
// volume, active tracks, the current queue item and its media).
package com.google.android.gms.cast;

public class MediaStatus {
    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;
    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;

    int playerState = PLAYER_STATE_IDLE;
    int idleReason = IDLE_REASON_NONE;
    long streamPosition;
    double streamVolume = 1.0;
    boolean mute;
    double playbackRate = 1.0;
    long[] activeTrackIds;
    int currentItemId;
    MediaInfo mediaInfo;
    MediaLiveSeekableRange liveSeekableRange;

    public int getPlayerState() { return playerState; }
    public int getIdleReason() { return idleReason; }
    public long getStreamPosition() { return streamPosition; }
    public double getStreamVolume() { return streamVolume; }
    public boolean isMute() { return mute; }
    public double getPlaybackRate() { return playbackRate; }
    public long[] getActiveTrackIds() { return activeTrackIds; }
    public int getCurrentItemId() { return currentItemId; }
    public MediaInfo getMediaInfo() { return mediaInfo; }
    public MediaLiveSeekableRange getLiveSeekableRange() { return liveSeekableRange; }

    /** The receiver's side: it sets what it reports. */
    public void setPlayerState(int playerState, int idleReason) { this.playerState = playerState; this.idleReason = idleReason; }
    public void setStreamPosition(long streamPosition) { this.streamPosition = streamPosition; }
    public void setPlaybackRate(double playbackRate) { this.playbackRate = playbackRate; }
    public void setActiveTrackIds(long[] activeTrackIds) { this.activeTrackIds = activeTrackIds; }
    public void setCurrentItemId(int currentItemId) { this.currentItemId = currentItemId; }
    public void setMediaInfo(MediaInfo mediaInfo) { this.mediaInfo = mediaInfo; }
    public void setLiveSeekableRange(MediaLiveSeekableRange range) { this.liveSeekableRange = range; }
}
