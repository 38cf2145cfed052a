// Stands in for media3's DefaultAnalyticsCollector (plain, with the fork's timeline tracker and
// reading-period hook): the player hands it its timeline and the period being read; it passes the
// tracks to its analytics listeners, to which the player also reports format changes.
package com.bitmovin.media3.exoplayer.analytics;

import com.bitmovin.media3.common.Player;
import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.common.Tracks;
import com.bitmovin.media3.common.util.Clock;
import com.bitmovin.media3.exoplayer.source.MediaSource;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultAnalyticsCollector implements Player.Listener, ReadingPeriodTracker {
    /** The timeline each period of the player's queue belongs to. */
    public static final class TimelineTracker {
        private Timeline timeline;

        public Timeline getTimeline(MediaSource.MediaPeriodId mediaPeriodId) {
            return timeline != null && timeline.getIndexOfPeriod(mediaPeriodId.periodUid) != -1 ? timeline : null;
        }
    }

    protected final TimelineTracker timelineTracker = new TimelineTracker();
    private final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();
    private final Clock clock;
    private MediaSource.MediaPeriodId readingPeriodId;

    public DefaultAnalyticsCollector(Clock clock) {
        // The clock is stored but never read in this class, whereas media3 stamps each event's
        // real time with it.
        this.clock = clock;
    }

    public void addListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AnalyticsListener listener) {
        listeners.remove(listener);
    }

    /** The listeners the player's renderer events (format changes) go to. */
    public List<AnalyticsListener> getListeners() {
        return listeners;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        // Only records the timeline for later event times; media3 also reports the timeline change
        // to its analytics listeners.
        timelineTracker.timeline = timeline;
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(timelineTracker.timeline, readingPeriodId);
        for (AnalyticsListener listener : listeners) {
            listener.onTracksChanged(eventTime, tracks);
        }
    }

    @Override
    public void onReadingPeriod(int index, MediaSource.MediaPeriodId mediaPeriodId) {
        readingPeriodId = mediaPeriodId;
    }
}
