// Stands in for media3's DrmSessionEventListener and its dispatcher.
package com.bitmovin.media3.exoplayer.drm;

import android.os.Handler;

import com.bitmovin.media3.exoplayer.source.MediaSource;
import java.util.concurrent.CopyOnWriteArrayList;

public interface DrmSessionEventListener {
    default void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}

    default void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error) {}

    default void onDrmSessionReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}

    class EventDispatcher {
        public final int windowIndex;
        public final MediaSource.MediaPeriodId mediaPeriodId;
        private final CopyOnWriteArrayList<DrmSessionEventListener> listeners;

        public EventDispatcher() {
            this(0, null);
        }

        public EventDispatcher(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            this(windowIndex, mediaPeriodId, new CopyOnWriteArrayList<>());
        }

        private EventDispatcher(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, CopyOnWriteArrayList<DrmSessionEventListener> listeners) {
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
            this.listeners = listeners;
        }

        public EventDispatcher withMediaPeriodId(MediaSource.MediaPeriodId mediaPeriodId) {
            return new EventDispatcher(windowIndex, mediaPeriodId, listeners);
        }

        public void addEventListener(DrmSessionEventListener listener) { listeners.add(listener); }

        /**
         * The handler is ignored here and listeners are called at once on the dispatching thread,
         * unlike media3, which posts each event through the given handler.
         */
        public void addEventListener(Handler handler, DrmSessionEventListener listener) { listeners.add(listener); }

        public void drmKeysLoaded() { for (DrmSessionEventListener l : listeners) l.onDrmKeysLoaded(windowIndex, mediaPeriodId); }

        public void drmSessionManagerError(Exception error) { for (DrmSessionEventListener l : listeners) l.onDrmSessionManagerError(windowIndex, mediaPeriodId, error); }

        public void drmSessionReleased() { for (DrmSessionEventListener l : listeners) l.onDrmSessionReleased(windowIndex, mediaPeriodId); }
    }
}
