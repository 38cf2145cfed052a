// Stands in for media3's BaseMediaSource: keeps the callers and listeners, calls prepareSourceInternal.
package com.bitmovin.media3.exoplayer.source;

import android.os.Handler;
import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.analytics.PlayerId;
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMediaSource implements MediaSource {
    private final List<MediaSourceCaller> callers = new ArrayList<>();
    private final MediaSourceEventListener.EventDispatcher eventDispatcher = new MediaSourceEventListener.EventDispatcher();
    private final DrmSessionEventListener.EventDispatcher drmEventDispatcher = new DrmSessionEventListener.EventDispatcher();
    private PlayerId playerId;
    private Timeline timeline;

    protected abstract void prepareSourceInternal(TransferListener mediaTransferListener);

    @Override
    public final void prepareSource(MediaSourceCaller caller, TransferListener mediaTransferListener, PlayerId playerId) {
        // Callers are not enabled or disabled here, and the calling thread's looper is not kept
        // and checked as media3 does.
        callers.add(caller);
        if (this.playerId == null) {
            this.playerId = playerId;
            prepareSourceInternal(mediaTransferListener);
        } else if (timeline != null) {
            caller.onSourceInfoRefreshed(this, timeline);
        }
    }

    /** Forgets the caller; the last one gone releases the source (releaseSourceInternal). */
    @Override
    public void releaseSource(MediaSourceCaller caller) {
        callers.remove(caller);
        if (callers.isEmpty()) {
            playerId = null;
            timeline = null;
            releaseSourceInternal();
        }
    }

    protected void releaseSourceInternal() {
    }

    /**
     * Never throws here; media3's BaseMediaSource leaves this to each subclass.
     */
    @Override
    public void maybeThrowSourceInfoRefreshError() throws java.io.IOException {}

    /**
     * Does nothing here; in media3 each subclass must release its own periods.
     */
    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
    }

    protected void refreshSourceInfo(Timeline timeline) {
        this.timeline = timeline;
        for (MediaSourceCaller caller : new ArrayList<>(callers)) {
            caller.onSourceInfoRefreshed(this, timeline);
        }
    }

    protected final PlayerId getPlayerId() {
        return playerId;
    }

    protected final MediaSourceEventListener.EventDispatcher createEventDispatcher(MediaPeriodId mediaPeriodId) {
        return eventDispatcher.withMediaPeriodId(mediaPeriodId);
    }

    protected final DrmSessionEventListener.EventDispatcher createDrmEventDispatcher(MediaPeriodId mediaPeriodId) {
        return drmEventDispatcher.withMediaPeriodId(mediaPeriodId);
    }

    @Override
    public final void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        eventDispatcher.addEventListener(handler, eventListener);
    }

    @Override
    public final void addDrmEventListener(Handler handler, DrmSessionEventListener eventListener) {
        drmEventDispatcher.addEventListener(handler, eventListener);
    }
}
