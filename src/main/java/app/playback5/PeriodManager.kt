package app.playback5

import com.bitmovin.media3.exoplayer.source.q_2
import com.bitmovin.media3.exoplayer.source.r_2
import g2.l0_2

/**
 * Keeps one LateInitMediaPeriod per period uid. Periods are created on first request and dropped
 * from the map when released.
 */
class PeriodManager(
    private val mediaSource: r_2,
    private val mediaSourceListener: MediaSourceListener,
    private val prepareInitialPeriod: Boolean,
) {
    private var timeline: l0_2? = null
    private val periodsByUid = mutableMapOf<Any, LateInitMediaPeriod>()

    @Synchronized
    private fun maybePrepareInitialPeriod() {
        if (!prepareInitialPeriod) return
        getPeriodForIndex(0).prepare()
    }

    /**
     * Not synchronized itself; the lookup in getOrCreatePeriod holds the lock.
     */
    fun getPeriod(mediaPeriodId: r_2.b_2): LateInitMediaPeriod {
        return getOrCreatePeriod(mediaPeriodId.a)
    }

    @Synchronized
    fun releasePeriod(mediaPeriod: q_2) {
        // The source gets back the period it created, not the late-init wrapper.
        val unwrappedPeriod = mediaPeriod.unwrapPeriod()
        mediaSource.l(unwrappedPeriod)
        // Only wrappers are tracked in the map, keyed by their internal period uid.
        if (mediaPeriod is LateInitMediaPeriod) {
            periodsByUid.remove(mediaPeriod.internalMediaPeriodId.a)
        }
    }

    @Synchronized
    fun createPeriod(
        externalMediaPeriodId: r_2.b_2,
        allocator: k3.b_2,
        positionUs: Long,
    ) {
        getOrCreatePeriod(externalMediaPeriodId.a)
            .initializeAllocation(externalMediaPeriodId, allocator, positionUs)
    }

    fun setTimeline(timeline: l0_2?) {
        val oldTimeline = this.timeline
        this.timeline = timeline
        // Only the first non-empty timeline triggers preparing the initial period
        if (oldTimeline == null || oldTimeline.i() == 0) {
            maybePrepareInitialPeriod()
        }
    }

    /**
     * Requires a timeline, otherwise the check throws IllegalStateException.
     */
    private fun getPeriodForIndex(index: Int): LateInitMediaPeriod {
        val timeline = timeline
        check(timeline != null) { "Can not create a period for index, if no timeline is known" }
        val mediaPeriodUid = timeline.m(index)
        return getOrCreatePeriod(mediaPeriodUid)
    }

    @Synchronized
    private fun getOrCreatePeriod(periodUid: Any): LateInitMediaPeriod {
        // Repeated calls with the same uid return the same wrapper until it is released.
        return periodsByUid.getOrPut(periodUid) {
            mediaSource.createWrappedPeriod(
                periodUid,
                onPrepared = { mediaSourceListener.onPrepared(periodUid, it) },
                onEmpty = { mediaSourceListener.onEmpty() },
                onTracksChanged = { mediaSourceListener.onTracksChanged(periodUid, it) },
            )
        }
    }
}
