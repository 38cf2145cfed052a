// Stand-in for Google Cast's RemoteMediaClient: the media control of a session. It plays the role
// of the receiver too: loads, play, pause, seeks, rate, queue jumps and track choices change the
// media status it keeps, and its callbacks hear of each change; reportProgress and reportMediaError
// let a caller or test drive what the receiver reports.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteMediaClient {
    private final MediaQueue mediaQueue = new MediaQueue();
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<ProgressListener, Long> progressListeners = new ConcurrentHashMap<>();
    private MediaStatus mediaStatus;
    private int nextItemId = 1;

    public abstract static class Callback {
        public void onStatusUpdated() {}
        public void onMetadataUpdated() {}
        public void onQueueStatusUpdated() {}
        public void onMediaError(MediaError error) {}
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public interface MediaChannelResult extends Result {
        MediaError getMediaError();
    }

    public MediaQueue getMediaQueue() {
        return mediaQueue;
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * The period is stored but never used: listeners hear only reportProgress, not a timer every
     * periodMs while playing as in the library.
     */
    public void addProgressListener(ProgressListener listener, long periodMs) {
        progressListeners.put(listener, periodMs);
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    /**
     * Only queued loads work here: the request's queue data must be set and hold at least one
     * item, while the library also loads a single MediaInfo set on the request.
     */
    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        List<MediaQueueItem> items = request.getQueueData().getItems();
        for (MediaQueueItem item : items) item.setItemId(nextItemId++);
        mediaStatus = new MediaStatus();
        MediaQueueItem current = items.get(Math.max(0, request.getQueueData().getStartIndex()));
        mediaStatus.setCurrentItemId(current.getItemId());
        mediaStatus.setMediaInfo(current.getMedia());
        mediaStatus.setStreamPosition(Math.max(0L, request.getCurrentTime()));
        mediaStatus.setPlaybackRate(request.getPlaybackRate());
        mediaStatus.setPlayerState(Boolean.TRUE.equals(request.getAutoplay()) ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
        for (Callback callback : callbacks) callback.onMetadataUpdated();
        mediaQueue.reload(items);
        notifyStatusUpdated();
        return answered();
    }

    public boolean isPlaying() {
        return mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public boolean isPaused() {
        return mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public PendingResult<MediaChannelResult> play() {
        return setPlayerState(MediaStatus.PLAYER_STATE_PLAYING);
    }

    public PendingResult<MediaChannelResult> pause() {
        return setPlayerState(MediaStatus.PLAYER_STATE_PAUSED);
    }

    public PendingResult<MediaChannelResult> stop() {
        return setPlayerState(MediaStatus.PLAYER_STATE_IDLE);
    }

    /**
     * Returns the last stored position as is, unlike the library, which moves it forward by the
     * time since the last status and the playback rate.
     */
    public long getApproximateStreamPosition() {
        return mediaStatus == null ? 0L : mediaStatus.getStreamPosition();
    }

    public PendingResult<MediaChannelResult> seek(MediaSeekOptions options) {
        if (mediaStatus != null) {
            long position = options.getPosition();
            if (options.isSeekToInfinite() && mediaStatus.getLiveSeekableRange() != null) {
                position = mediaStatus.getLiveSeekableRange().getEndTime();
            }
            mediaStatus.setStreamPosition(Math.max(0L, position));
        }
        return statusChanged();
    }

    public PendingResult<MediaChannelResult> setPlaybackRate(double playbackRate) {
        if (mediaStatus != null) mediaStatus.setPlaybackRate(playbackRate);
        return statusChanged();
    }

    public PendingResult<MediaChannelResult> setActiveMediaTracks(long[] trackIds) {
        if (mediaStatus != null) mediaStatus.setActiveTrackIds(trackIds);
        return statusChanged();
    }

    public PendingResult<MediaChannelResult> queueJumpToItem(int itemId, JSONObject customData) {
        return queueJumpToItem(itemId, 0L, customData);
    }

    public PendingResult<MediaChannelResult> queueJumpToItem(int itemId, long playPosition, JSONObject customData) {
        MediaQueueItem item = mediaQueue.getItemAtIndex(mediaQueue.indexOfItemId(itemId));
        if (mediaStatus != null && item != null) {
            mediaStatus.setCurrentItemId(itemId);
            mediaStatus.setMediaInfo(item.getMedia());
            mediaStatus.setStreamPosition(Math.max(0L, playPosition));
            for (Callback callback : callbacks) callback.onMetadataUpdated();
        }
        return statusChanged();
    }

    public PendingResult<MediaChannelResult> queueInsertItems(MediaQueueItem[] items, int insertBeforeItemId, JSONObject customData) {
        for (MediaQueueItem item : items) item.setItemId(nextItemId++);
        int index = mediaQueue.indexOfItemId(insertBeforeItemId);
        mediaQueue.insert(index < 0 ? mediaQueue.getItemCount() : index, Arrays.asList(items));
        for (Callback callback : callbacks) callback.onQueueStatusUpdated();
        return answered();
    }

    public PendingResult<MediaChannelResult> queueRemoveItem(int itemId, JSONObject customData) {
        int index = mediaQueue.indexOfItemId(itemId);
        if (index >= 0) mediaQueue.remove(index);
        for (Callback callback : callbacks) callback.onQueueStatusUpdated();
        return answered();
    }

    /** The receiver reports its position: the progress listeners hear of it. */
    public void reportProgress(long positionMs) {
        if (mediaStatus != null) mediaStatus.setStreamPosition(positionMs);
        MediaInfo info = mediaStatus == null ? null : mediaStatus.getMediaInfo();
        long duration = info == null ? 0L : info.getStreamDuration();
        for (ProgressListener listener : progressListeners.keySet()) listener.onProgressUpdated(positionMs, duration);
    }

    /** The receiver reports a media error. */
    public void reportMediaError(MediaError error) {
        for (Callback callback : callbacks) callback.onMediaError(error);
    }

    /** The receiver's status changed: the callbacks hear of it. */
    public void notifyStatusUpdated() {
        for (Callback callback : callbacks) callback.onStatusUpdated();
    }

    private PendingResult<MediaChannelResult> setPlayerState(int playerState) {
        if (mediaStatus != null) mediaStatus.setPlayerState(playerState, MediaStatus.IDLE_REASON_NONE);
        return statusChanged();
    }

    private PendingResult<MediaChannelResult> statusChanged() {
        notifyStatusUpdated();
        return answered();
    }

    /**
     * Every request succeeds at once with a null media error; in the library, results come back
     * later from the receiver and may fail.
     */
    private static PendingResult<MediaChannelResult> answered() {
        PendingResult<MediaChannelResult> pending = new PendingResult<>();
        pending.setResult(new MediaChannelResult() {
            @Override public Status getStatus() { return Status.RESULT_SUCCESS; }
            @Override public MediaError getMediaError() { return null; }
        });
        return pending;
    }
}
