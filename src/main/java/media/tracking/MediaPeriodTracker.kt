package media.tracking

import app.playback3.getPeriodByUid
import com.bitmovin.media3.exoplayer.source.MediaSource
import periods.BasePeriodTracker
import periods.ReadingPeriodTracker
import timing.TimeSource

class MediaPeriodTracker(private val readingPeriodTracker: ReadingPeriodTracker) :
    BasePeriodTracker(TimeSource.DEFAULT),
    ReadingPeriodTracker {
    override fun onReadingPeriod(
        index: Int,
        mediaPeriodId: MediaSource.MediaPeriodId,
    ) {
        // Reading-period callbacks are forwarded unchanged to the wrapped tracker.
        readingPeriodTracker.onReadingPeriod(index, mediaPeriodId)
    }

    /**
     * Null when the timeline for this period is unknown or the period uid is not in it.
     */
    fun findWindowIndex(mediaPeriodId: MediaSource.MediaPeriodId): Int? =
        timelineTracker
            .getTimeline(mediaPeriodId)
            ?.getPeriodByUid(mediaPeriodId.periodUid)
            ?.windowIndex
}
