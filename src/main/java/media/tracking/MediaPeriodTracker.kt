/*
 * Extends the media3 analytics collector, using the default clock. It passes reading-period
 * callbacks to the wrapped tracker and resolves a period's window index through the inherited
 * timeline tracker.
 */
package media.tracking

import app.playback3.getPeriodByUid
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.common.util.Clock as TimeSource
import com.bitmovin.media3.exoplayer.analytics.DefaultAnalyticsCollector as BasePeriodTracker
import com.bitmovin.media3.exoplayer.analytics.ReadingPeriodTracker

class MediaPeriodTracker(private val readingPeriodTracker: ReadingPeriodTracker) :
    BasePeriodTracker(TimeSource.DEFAULT),
    ReadingPeriodTracker {
    override fun onReadingPeriod(
        index: Int,
        mediaPeriodId: MediaSource.MediaPeriodId,
    ) {
        readingPeriodTracker.onReadingPeriod(index, mediaPeriodId)
    }

    /**
     * Returns null when no timeline is known for the id or the period uid is not found in it.
     */
    fun findWindowIndex(mediaPeriodId: MediaSource.MediaPeriodId): Int? =
        timelineTracker
            .getTimeline(mediaPeriodId)
            ?.getPeriodByUid(mediaPeriodId.periodUid)
            ?.windowIndex
}
