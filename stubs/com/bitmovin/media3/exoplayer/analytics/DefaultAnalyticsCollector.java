// Stands in for media3's DefaultAnalyticsCollector (the fork's, its media-period queue tracker open to
// subclasses). Plain: the player hands it the timeline and the queue of its media periods, and the
// tracker answers the timeline each queued period belongs to.
package com.bitmovin.media3.exoplayer.analytics;

import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.common.util.Clock;
import com.bitmovin.media3.exoplayer.source.MediaSource;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultAnalyticsCollector {
    protected final MediaPeriodQueueTracker mediaPeriodQueueTracker = new MediaPeriodQueueTracker();

    public DefaultAnalyticsCollector(Clock clock) {}

    public void onTimelineChanged(Timeline timeline, int reason) {
        mediaPeriodQueueTracker.timeline = timeline;
    }

    public void updateMediaPeriodQueueInfo(List<MediaSource.MediaPeriodId> queue, MediaSource.MediaPeriodId readingPeriod) {
        mediaPeriodQueueTracker.periodTimelines.clear();
        for (MediaSource.MediaPeriodId id : queue) {
            mediaPeriodQueueTracker.periodTimelines.put(id.periodUid, mediaPeriodQueueTracker.timeline);
        }
    }

    /** The timelines of the queued media periods. */
    public static final class MediaPeriodQueueTracker {
        private final Map<Object, Timeline> periodTimelines = new HashMap<>();
        private Timeline timeline;

        public Timeline getMediaPeriodIdTimeline(MediaSource.MediaPeriodId mediaPeriodId) {
            return periodTimelines.get(mediaPeriodId.periodUid);
        }
    }
}
