package app.playback5

import app.network.DelegatingAllocator
import com.bitmovin.media3.exoplayer.q0_2
import com.bitmovin.media3.exoplayer.source.q_2
import com.bitmovin.media3.exoplayer.source.r_2
import g3.c0_2
import g3.h0_2
import j3.a0_2
import java.util.concurrent.locks.ReentrantLock
import k3.b_2
import kotlin.concurrent.withLock
import p2.o0_2

/**
 * Wraps a media period so preparation can start before the player asks for it, replaying a
 * position requested in the meantime once preparation completes.
 */
class LateInitMediaPeriod(
    private val mediaPeriod: q_2,
    private val lateinitAllocator: DelegatingAllocator,
    private val internalMediaPeriodId: r_2.b_2,
    private val onInternallyPrepared: (q_2) -> Unit,
    private val onContinueLoadingRequestedCallback: () -> Unit,
    private val onTracksSelectedCallback: (Array<out a0_2?>) -> Unit,
) : q_2,
    q_2.a_2, LateInitPeriod {

    /**
     * Set once preparation of the wrapped period has been started, either early or from u.
     */
    private var loadRequested = false
    private var prepared = false
    /**
     * Position requested while preparation was in flight; applied in t and then cleared.
     */
    private var pendingPositionUs: Long? = null
    private var pendingMediaPeriodId: r_2.b_2? = null
    private val lateInitListener =
        LateInitListener(this)
    private val lock = ReentrantLock()

    override fun a(): q_2 {
        return mediaPeriod
    }

    override fun c(): Long = mediaPeriod.c()
    override fun f(): Long = mediaPeriod.f()
    override fun g(positionUs: Long) = mediaPeriod.g(positionUs)
    override fun h(positionUs: Long, seekParameters: o0_2): Long =
        mediaPeriod.h(positionUs, seekParameters)

    override fun i() = mediaPeriod.i()
    override fun j(positionUs: Long): Long = mediaPeriod.j(positionUs)
    override fun l(loadingInfo: q0_2): Boolean = mediaPeriod.l(loadingInfo)
    override fun m(): Long = mediaPeriod.m()
    override fun n(): h0_2 = mediaPeriod.n()
    override fun o(positionUs: Long, toKeyframe: Boolean) =
        mediaPeriod.o(positionUs, toKeyframe)

    override fun p(): Long = mediaPeriod.p()

    override fun s(
        selections: Array<out a0_2?>,
        mayRetainStreamFlags: BooleanArray,
        streams: Array<out c0_2?>,
        streamResetFlags: BooleanArray,
        positionUs: Long
    ): Long {
        return a().s(
            selections,
            mayRetainStreamFlags,
            streams,
            streamResetFlags,
            positionUs
        ).also {
            onTracksSelectedCallback(selections)
        }
    }

    /**
     * Three cases: already prepared, seek now; not started, start at this position; in flight,
     * keep the position for t.
     */
    override fun u(callback: q_2.a_2, positionUs: Long) {
        lock.withLock {
            pendingPositionUs = if (prepared) {
                j(positionUs)
                null
            } else if (!loadRequested) {
                prepareInternal(positionUs)
                null
            } else {
                positionUs
            }
        }
        // Set after the lock so the listener reports preparation to the player's callback.
        lateInitListener.setCallback(callback)
    }

    /**
     * Initialize source preparation of the delegated media period in order to prepare it.
     *
     * @param positionUs The position at which to prepare.
     */
    fun prepareInternal(positionUs: Long = 0L) {
        lock.withLock {
            // Ensures the wrapped period is prepared at most once, even if u and an early start
            // race.
            if (loadRequested) return
            loadRequested = true
            a().u(this, positionUs)
        }
    }

    override fun e(): Boolean {
        return mediaPeriod.e()
    }

    override fun q(source: q_2) {
        onContinueLoadingRequestedCallback()
        lateInitListener.q(source)
    }

    override fun t(sourcePeriod: q_2) {
        // Under the same lock as u, so a position stored in u cannot be missed between applying
        // pendingPositionUs and setting prepared.
        lock.withLock {
            onInternallyPrepared(a())
            lateInitListener.t(sourcePeriod)
            // Seeks the wrapped period to a position requested before preparation finished.
            pendingPositionUs?.let(::j)
            pendingPositionUs = null
            prepared = true
        }
    }

    /**
     * Initialize the allocator for this period.
     *
     * @param mediaPeriodId    The identifier of the media period.
     * @param allocator        The allocator for this media period.
     * @param startPositionUs  The pending playback position of this period.
     */
    fun initializeAllocation(
        mediaPeriodId: r_2.b_2,
        allocator: b_2,
        startPositionUs: Long
    ) {
        // Stores the start position as pending, so it is applied by t if preparation is still
        // running.
        this.pendingMediaPeriodId = mediaPeriodId
        lateinitAllocator.setAllocator(allocator)
        this.pendingPositionUs = startPositionUs
    }

    override fun getInternalMediaPeriodId(): r_2.b_2 {
        return internalMediaPeriodId
    }
}
