/*
 * Wraps a MediaPeriod so its preparation can start early through prepareInternal, before the
 * player calls prepare. Queries and commands pass straight to the wrapped period. Preparation
 * state is guarded by one lock shared by prepare, prepareInternal and onPrepared. The wrapper acts
 * as the wrapped period's callback and forwards its notifications to constructor callbacks and to
 * a LateInitListener that holds the player's callback. A position requested while preparation is
 * still running is stored and sought to once onPrepared arrives.
 */
package app.playback5

import app.network.DelegatingAllocator
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.SampleStream
import com.bitmovin.media3.exoplayer.source.TrackGroupArray
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import java.util.concurrent.locks.ReentrantLock
import com.bitmovin.media3.exoplayer.upstream.Allocator
import kotlin.concurrent.withLock
import com.bitmovin.media3.exoplayer.SeekParameters

class LateInitMediaPeriod(
    private val mediaPeriod: MediaPeriod,
    private val lateinitAllocator: DelegatingAllocator,
    private val internalMediaPeriodId: MediaSource.MediaPeriodId,
    private val onInternallyPrepared: (MediaPeriod) -> Unit,
    private val onContinueLoadingRequestedCallback: () -> Unit,
    private val onTracksSelectedCallback: (Array<out ExoTrackSelection?>) -> Unit,
) : MediaPeriod,
    MediaPeriod.Callback, LateInitPeriod {

    /**
     * Set once the wrapped period's prepare has started, so it is never prepared twice.
     */
    private var loadRequested = false
    /**
     * True only after onPrepared, from then on prepare seeks instead of preparing.
     */
    private var prepared = false
    /**
     * Position to seek to once preparation finishes, or null when none is pending.
     * initializeAllocation also writes it.
     */
    private var pendingPositionUs: Long? = null
    private var pendingMediaPeriodId: MediaSource.MediaPeriodId? = null
    private val lateInitListener =
        LateInitListener(this)
    private val lock = ReentrantLock()

    override fun getDelegate(): MediaPeriod {
        return mediaPeriod
    }

    override fun getBufferedPositionUs(): Long = mediaPeriod.bufferedPositionUs
    override fun getNextLoadPositionUs(): Long = mediaPeriod.nextLoadPositionUs
    override fun reevaluateBuffer(positionUs: Long) = mediaPeriod.reevaluateBuffer(positionUs)
    override fun getAdjustedSeekPositionUs(positionUs: Long, seekParameters: SeekParameters): Long =
        mediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters)

    override fun maybeThrowPrepareError() = mediaPeriod.maybeThrowPrepareError()
    override fun seekToUs(positionUs: Long): Long = mediaPeriod.seekToUs(positionUs)
    override fun continueLoading(positionUs: Long): Boolean = mediaPeriod.continueLoading(positionUs)
    override fun getTrackGroups(): TrackGroupArray = mediaPeriod.trackGroups
    override fun discardBuffer(positionUs: Long, toKeyframe: Boolean) =
        mediaPeriod.discardBuffer(positionUs, toKeyframe)

    override fun readDiscontinuity(): Long = mediaPeriod.readDiscontinuity()

    override fun selectTracks(
        selections: Array<out ExoTrackSelection?>,
        mayRetainStreamFlags: BooleanArray,
        streams: Array<out SampleStream?>,
        streamResetFlags: BooleanArray,
        positionUs: Long
    ): Long {
        // onTracksSelectedCallback runs only after the wrapped period has taken the selections,
        // and the wrapped period's returned position passes through unchanged.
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

    override fun prepare(callback: MediaPeriod.Callback, positionUs: Long) {
        lock.withLock {
            // There are three cases. If already prepared, it seeks directly. If nothing has
            // started, it prepares at positionUs. If preparation is running, positionUs is kept
            // for onPrepared. For example, prepareInternal(0) followed by prepare(cb, 5_000_000)
            // stores 5_000_000 and seeks there after preparation.
            pendingPositionUs = if (prepared) {
                seekToUs(positionUs)
                null
            } else if (!loadRequested) {
                prepareInternal(positionUs)
                null
            } else {
                positionUs
            }
            // Set under the lock, as onPrepared reports to the listener, so a preparation that
            // finishes meanwhile still reaches the player's callback.
            lateInitListener.prepare(callback)
        }
    }

    /**
     * Initialize source preparation of the delegated media period in order to prepare it.
     *
     * @param positionUs The position at which to prepare.
     */
    fun prepareInternal(positionUs: Long = 0L) {
        lock.withLock {
            // Repeated calls do nothing, so an early prepareInternal and the player's prepare
            // start the wrapped period only once.
            if (loadRequested) return
            loadRequested = true
            getDelegate().prepare(this, positionUs)
        }
    }

    override fun isLoading(): Boolean {
        return mediaPeriod.isLoading()
    }

    override fun onContinueLoadingRequested(source: MediaPeriod) {
        onContinueLoadingRequestedCallback()
        // The constructor callback runs before the listener passes the request on.
        lateInitListener.onContinueLoadingRequested(source)
    }

    override fun onPrepared(sourcePeriod: MediaPeriod) {
        lock.withLock {
            // The owner sees the prepared period first, then the listener reports to the player,
            // and only then is the pending position sought and prepared set. All of this happens
            // under the lock, so prepare sees either the state before it or the state after it.
            onInternallyPrepared(getDelegate())
            lateInitListener.onPrepared(sourcePeriod)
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
        mediaPeriodId: MediaSource.MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long
    ) {
        // Written without the lock. The start position replaces any pending one, and onPrepared
        // later seeks to it.
        this.pendingMediaPeriodId = mediaPeriodId
        // Gives the player's allocator to the delegating allocator this period was built with.
        lateinitAllocator.allocator = allocator
        this.pendingPositionUs = startPositionUs
    }

    override fun getInternalMediaPeriodId(): MediaSource.MediaPeriodId {
        return internalMediaPeriodId
    }
}
