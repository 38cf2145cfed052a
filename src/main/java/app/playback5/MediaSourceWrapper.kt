package app.playback5

import com.bitmovin.media3.exoplayer.source.q_2
import com.bitmovin.media3.exoplayer.source.r_2
import g2.l0_2
import k3.b_2
import q2.v3_2

/**
 * Delegates to the wrapped source but routes period creation and release through periodManager and
 * reports lifecycle events.
 */
class MediaSourceWrapper(
    private val mediaSource: r_2,
    private val periodManager: PeriodManager,
    private val mediaSourceListener: MediaSourceListener
) : r_2 by mediaSource {

    private lateinit var internalCaller: r_2.c_2

    /**
     * Periods are created ahead of time by periodManager; here they only receive allocator and
     * start position.
     */
    override fun i(
        id: r_2.b_2,
        allocator: b_2,
        startPositionUs: Long
    ): LateInitMediaPeriod {
        periodManager.initializePeriod(id, allocator, startPositionUs)
        return periodManager.getPeriod(id)
    }

    override fun h(caller: r_2.c_2) {
        // Releases with the internal caller registered in k, since the wrapped source never saw
        // the outer caller; calling this before k throws.
        mediaSource.h(internalCaller)
        mediaSourceListener.onSourceReleased(this@MediaSourceWrapper)
    }

    override fun k(
        caller: r_2.c_2,
        mediaTransferListener: m2.m_2?,
        playerId: v3_2
    ) {
        // Wraps the caller so periodManager and the listener see each timeline before the player
        // does, with this wrapper reported as the source.
        val internalCaller = object : r_2.c_2 {
            override fun a(source: r_2, timeline: l0_2) {
                periodManager.onTimelineChanged(timeline)
                mediaSourceListener.onSourceInfoRefreshed(this@MediaSourceWrapper, timeline)
                caller.a(this@MediaSourceWrapper, timeline)
            }
        }.also { this.internalCaller = it }

        mediaSource.k(internalCaller, mediaTransferListener, playerId)
        mediaSourceListener.onSourcePrepared(this@MediaSourceWrapper)
    }

    override fun l(mediaPeriod: q_2) {
        periodManager.releasePeriod(mediaPeriod)
    }

}
