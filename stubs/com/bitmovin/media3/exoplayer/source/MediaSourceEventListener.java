// Stands in for media3's MediaSourceEventListener (plain: the dispatcher keeps its listeners and period).
package com.bitmovin.media3.exoplayer.source;

import android.os.Handler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface MediaSourceEventListener {
    default void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {}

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

        public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
            listeners.add(new Object[] {handler, eventListener});
        }

        /** Tells each listener, on its handler, that media of a new format is loaded for the period. */
        public void downstreamFormatChanged(int trackType, com.bitmovin.media3.common.Format trackFormat, int trackSelectionReason,
                Object trackSelectionData, long mediaTimeUs) {
            // The selection reason and data and the media time are dropped and the window index is
            // always 0, while media3 passes them all on.
            MediaLoadData data = new MediaLoadData(trackType, trackFormat);
            for (Object[] entry : listeners) {
                ((Handler) entry[0]).post(() -> ((MediaSourceEventListener) entry[1]).onDownstreamFormatChanged(0, mediaPeriodId, data));
            }
        }
    }
}
