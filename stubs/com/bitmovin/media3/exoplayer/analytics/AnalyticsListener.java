// Stands in for media3's AnalyticsListener.
package com.bitmovin.media3.exoplayer.analytics;

import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.common.Tracks;
import com.bitmovin.media3.exoplayer.source.MediaSource;

public interface AnalyticsListener {
    /** Where in the playback an event happened: the timeline and the media period, if any. */
    final class EventTime {
        public final Timeline timeline;
        public final MediaSource.MediaPeriodId mediaPeriodId;
        /** The stand-in plays one window at a time: the event's window is always the current one. */
        public final int windowIndex = 0;
        public final int currentWindowIndex = 0;

        /**
         * Takes only a timeline and a period; media3's EventTime also carries the real time,
         * playback positions and a separate current timeline and period.
         */
        public EventTime(Timeline timeline, MediaSource.MediaPeriodId mediaPeriodId) {
            this.timeline = timeline;
            this.mediaPeriodId = mediaPeriodId;
        }
    }

    default void onTracksChanged(EventTime eventTime, Tracks tracks) {}

    default void onPositionDiscontinuity(EventTime eventTime, com.bitmovin.media3.common.Player.PositionInfo oldPosition, com.bitmovin.media3.common.Player.PositionInfo newPosition, int reason) {}

    default void onVideoInputFormatChanged(EventTime eventTime, com.bitmovin.media3.common.Format format, com.bitmovin.media3.exoplayer.DecoderReuseEvaluation decoderReuseEvaluation) {}

    default void onAudioInputFormatChanged(EventTime eventTime, com.bitmovin.media3.common.Format format, com.bitmovin.media3.exoplayer.DecoderReuseEvaluation decoderReuseEvaluation) {}

    default void onMetadata(EventTime eventTime, com.bitmovin.media3.common.Metadata metadata) {}

    default void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {}

    default void onVideoSizeChanged(EventTime eventTime, com.bitmovin.media3.common.VideoSize videoSize) {}
}
