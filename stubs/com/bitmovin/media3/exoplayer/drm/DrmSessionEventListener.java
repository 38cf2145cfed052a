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
// Stands in for media3's DrmSessionEventListener (plain: the dispatcher keeps its listeners and period).
package com.bitmovin.media3.exoplayer.drm;

import android.os.Handler;
import com.bitmovin.media3.exoplayer.source.MediaSource;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface DrmSessionEventListener {
    final class EventDispatcher {
        public final MediaSource.MediaPeriodId mediaPeriodId;
        private final List<Object[]> listeners;

        public EventDispatcher() {
            this(new CopyOnWriteArrayList<>(), null);
        }

        private EventDispatcher(List<Object[]> listeners, MediaSource.MediaPeriodId mediaPeriodId) {
            this.listeners = listeners;
            this.mediaPeriodId = mediaPeriodId;
        }

        public EventDispatcher withMediaPeriodId(MediaSource.MediaPeriodId mediaPeriodId) {
            return new EventDispatcher(listeners, mediaPeriodId);
        }

        public void addEventListener(Handler handler, DrmSessionEventListener eventListener) {
            listeners.add(new Object[] {handler, eventListener});
        }
    }
}
