// Stands in for media3's DrmSessionEventListener and its dispatcher.
package com.bitmovin.media3.exoplayer.drm;

import com.bitmovin.media3.exoplayer.source.MediaSource;
import java.util.concurrent.CopyOnWriteArrayList;

public interface DrmSessionEventListener {
    default void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}

    default void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error) {}

    default void onDrmSessionReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}

    class EventDispatcher {
        public final int windowIndex;
        public final MediaSource.MediaPeriodId mediaPeriodId;
        private final CopyOnWriteArrayList<DrmSessionEventListener> listeners = new CopyOnWriteArrayList<>();

        public EventDispatcher() {
            this(0, null);
        }

        public EventDispatcher(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
        }

        public void addEventListener(DrmSessionEventListener listener) { listeners.add(listener); }

        public void drmKeysLoaded() { for (DrmSessionEventListener l : listeners) l.onDrmKeysLoaded(windowIndex, mediaPeriodId); }

        public void drmSessionManagerError(Exception error) { for (DrmSessionEventListener l : listeners) l.onDrmSessionManagerError(windowIndex, mediaPeriodId, error); }

        public void drmSessionReleased() { for (DrmSessionEventListener l : listeners) l.onDrmSessionReleased(windowIndex, mediaPeriodId); }
    }
}
