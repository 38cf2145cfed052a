/*
 * Keeps one late-init period per period uid for a MediaSource and reports each period's events to
 * a MediaSourceListener. Periods are created on the first request for their uid and leave the map
 * on release. With prepareInitialPeriod set, the first timeline that has periods causes period 0
 * to be prepared early.
 */
package app.playback5

import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource

class PeriodManager(
    private val mediaSource: MediaSource,
    private val mediaSourceListener: MediaSourceListener,
    private val prepareInitialPeriod: Boolean,
) {
    private var timeline: Timeline? = null
    private val periodsByUid = mutableMapOf<Any, LateInitMediaPeriod>()

    @Synchronized
    private fun maybePrepareInitialPeriod() {
        if (!prepareInitialPeriod) return
        getPeriodForIndex(0).prepareInternal()
    }

    fun getPeriod(mediaPeriodId: MediaSource.MediaPeriodId): LateInitMediaPeriod {
        return getOrCreatePeriod(mediaPeriodId.periodUid)
    }

    @Synchronized
    fun releasePeriod(mediaPeriod: MediaPeriod) {
        val unwrappedPeriod = mediaPeriod.unwrapPeriod()
        mediaSource.releasePeriod(unwrappedPeriod)
        if (mediaPeriod is LateInitMediaPeriod) {
            // Only wrapped periods are tracked, under the uid of their internal id. Removing it
            // lets a later request for that uid create a new period.
            periodsByUid.remove(mediaPeriod.internalMediaPeriodId.periodUid)
        }
    }

    @Synchronized
    fun createPeriod(
        externalMediaPeriodId: MediaSource.MediaPeriodId,
        allocator: com.bitmovin.media3.exoplayer.upstream.Allocator,
        positionUs: Long,
    ) {
        // A period already made for this uid, such as the early-prepared first one, is reused and
        // only now receives the player's allocator and start position.
        getOrCreatePeriod(externalMediaPeriodId.periodUid)
            .initializeAllocation(externalMediaPeriodId, allocator, positionUs)
    }

    fun setTimeline(timeline: Timeline?) {
        val oldTimeline = this.timeline
        this.timeline = timeline
        // Only the first non-empty timeline triggers preparing the initial period
        if (timeline != null && timeline.periodCount > 0 &&
            (oldTimeline == null || oldTimeline.periodCount == 0)
        ) {
            // Example: period counts going from 0 to 3 prepare period 0 once, and a later change
            // from 3 to 5 does not.
            maybePrepareInitialPeriod()
        }
    }

    private fun getPeriodForIndex(index: Int): LateInitMediaPeriod {
        val timeline = timeline
        check(timeline != null) { "Can not create a period for index, if no timeline is known" }
        val mediaPeriodUid = timeline.getUidOfPeriod(index)
        return getOrCreatePeriod(mediaPeriodUid)
    }

    @Synchronized
    private fun getOrCreatePeriod(periodUid: Any): LateInitMediaPeriod {
        return periodsByUid.getOrPut(periodUid) {
            mediaSource.createWrappedPeriod(
                periodUid,
                onPrepared = { mediaSourceListener.onPeriodCreated(periodUid, it) },
                onEmpty = { mediaSourceListener.onSourceReleased() },
                onTracksChanged = { mediaSourceListener.onTrackSelections(periodUid, arrayOf(*it)) },
            )
        }
    }
}
