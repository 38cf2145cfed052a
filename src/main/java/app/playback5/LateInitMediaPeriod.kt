package app.playback5

import app.network.DelegatingAllocator
import com.bitmovin.media3.exoplayer.source.MediaPeriod as q_2
import com.bitmovin.media3.exoplayer.source.MediaSource as r_2
import com.bitmovin.media3.exoplayer.source.SampleStream as c0_2
import com.bitmovin.media3.exoplayer.source.TrackGroupArray as h0_2
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection as a0_2
import java.util.concurrent.locks.ReentrantLock
import com.bitmovin.media3.exoplayer.upstream.Allocator as b_2
import kotlin.concurrent.withLock
import com.bitmovin.media3.exoplayer.SeekParameters as o0_2

/**
 * Wraps a media period so preparation can start before the player asks for it, replaying a
 * position requested in the meantime once preparation completes.
 */
class LateInitMediaPeriod(
    private val mediaPeriod: q_2,
    private val lateinitAllocator: DelegatingAllocator,
    private val internalMediaPeriodId: r_2.MediaPeriodId,
    private val onInternallyPrepared: (q_2) -> Unit,
    private val onContinueLoadingRequestedCallback: () -> Unit,
    private val onTracksSelectedCallback: (Array<out a0_2?>) -> Unit,
) : q_2,
    q_2.Callback, LateInitPeriod {

    /**
     * Set once preparation of the wrapped period has been started, either early or from u.
     */
    private var loadRequested = false
    private var prepared = false
    /**
     * Position requested while preparation was in flight; applied in t and then cleared.
     */
    private var pendingPositionUs: Long? = null
    private var pendingMediaPeriodId: r_2.MediaPeriodId? = null
    private val lateInitListener =
        LateInitListener(this)
    private val lock = ReentrantLock()

    override fun getDelegate(): q_2 {
        return mediaPeriod
    }

    override fun getBufferedPositionUs(): Long = mediaPeriod.bufferedPositionUs
    override fun getNextLoadPositionUs(): Long = mediaPeriod.nextLoadPositionUs
    override fun reevaluateBuffer(positionUs: Long) = mediaPeriod.reevaluateBuffer(positionUs)
    override fun getAdjustedSeekPositionUs(positionUs: Long, seekParameters: o0_2): Long =
        mediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters)

    override fun maybeThrowPrepareError() = mediaPeriod.maybeThrowPrepareError()
    override fun seekToUs(positionUs: Long): Long = mediaPeriod.seekToUs(positionUs)
    override fun continueLoading(positionUs: Long): Boolean = mediaPeriod.continueLoading(positionUs)
    override fun getTrackGroups(): h0_2 = mediaPeriod.trackGroups
    override fun discardBuffer(positionUs: Long, toKeyframe: Boolean) =
        mediaPeriod.discardBuffer(positionUs, toKeyframe)

    override fun readDiscontinuity(): Long = mediaPeriod.readDiscontinuity()

    override fun selectTracks(
        selections: Array<out a0_2?>,
        mayRetainStreamFlags: BooleanArray,
        streams: Array<out c0_2?>,
        streamResetFlags: BooleanArray,
        positionUs: Long
    ): Long {
        return getDelegate().selectTracks(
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
    override fun prepare(callback: q_2.Callback, positionUs: Long) {
        lock.withLock {
            pendingPositionUs = if (prepared) {
                seekToUs(positionUs)
                null
            } else if (!loadRequested) {
                prepareInternal(positionUs)
                null
            } else {
                positionUs
            }
        }
        // Set after the lock so the listener reports preparation to the player's callback.
        lateInitListener.prepare(callback)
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
            getDelegate().prepare(this, positionUs)
        }
    }

    override fun isLoading(): Boolean {
        return mediaPeriod.isLoading()
    }

    override fun onContinueLoadingRequested(source: q_2) {
        onContinueLoadingRequestedCallback()
        lateInitListener.onContinueLoadingRequested(source)
    }

    override fun onPrepared(sourcePeriod: q_2) {
        // Under the same lock as u, so a position stored in u cannot be missed between applying
        // pendingPositionUs and setting prepared.
        lock.withLock {
            onInternallyPrepared(getDelegate())
            lateInitListener.onPrepared(sourcePeriod)
            // Seeks the wrapped period to a position requested before preparation finished.
            pendingPositionUs?.let(::seekToUs)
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
        mediaPeriodId: r_2.MediaPeriodId,
        allocator: b_2,
        startPositionUs: Long
    ) {
        // Stores the start position as pending, so it is applied by t if preparation is still
        // running.
        this.pendingMediaPeriodId = mediaPeriodId
        lateinitAllocator.allocator = allocator
        this.pendingPositionUs = startPositionUs
    }

    override fun getInternalMediaPeriodId(): r_2.MediaPeriodId {
        return internalMediaPeriodId
    }
}
