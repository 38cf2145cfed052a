package app.playback5

import app.network.DelegatingAllocator
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection

/**
 * Central creation point for late-init periods, keeping construction in one place.
 */
object LateInitMediaPeriods {

    /**
     * Creates a new instance of [LateInitMediaPeriod], which wraps the given [mediaPeriod].
     *
     * @param mediaPeriod            The media period to wrap.
     * @param lateinitAllocator      The allocator for this media period.
     * @param internalMediaPeriodId  The internal identifier of the source media period.
     * @param onInternallyPrepared   Called with the wrapped media period once it is prepared.
     * @param onContinueLoadingRequested Called whenever the wrapped media period requests to continue loading.
     * @param onTracksSelectedCallback  Called with the selections whenever tracks were selected.
     */
    fun create(
        mediaPeriod: MediaPeriod,
        lateinitAllocator: DelegatingAllocator,
        internalMediaPeriodId: MediaSource.MediaPeriodId,
        onInternallyPrepared: (MediaPeriod) -> Unit,
        onContinueLoadingRequested: () -> Unit,
        onTracksSelectedCallback: (Array<out ExoTrackSelection?>) -> Unit,
    ): LateInitMediaPeriod {
        // Arguments are passed in constructor order; the callbacks are kept for the whole lifetime
        // of the period.
        return LateInitMediaPeriod(
            mediaPeriod,
            lateinitAllocator,
            internalMediaPeriodId,
            onInternallyPrepared,
            onContinueLoadingRequested,
            onTracksSelectedCallback
        )
    }

}
