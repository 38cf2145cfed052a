package app.playback5

import app.network.DelegatingAllocator
import com.bitmovin.media3.exoplayer.source.MediaPeriod as q_2
import com.bitmovin.media3.exoplayer.source.MediaSource as r_2
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection as a0_2

// Returns the wrapped period of a late-init period, otherwise the period itself
fun q_2.unwrapPeriod(): q_2 {
    return when (this) {
        is LateInitPeriod -> delegate
        else -> this
    }
}

/**
 * The period is created at position 0 with a fresh DelegatingAllocator. PeriodManager.createPeriod
 * later supplies the real allocator and position through initializeAllocation.
 */
fun r_2.createWrappedPeriod(
    periodUid: Any,
    onPrepared: (q_2) -> Unit,
    onEmpty: () -> Unit,
    onTracksChanged: (Array<out a0_2?>) -> Unit,
): LateInitMediaPeriod {
    val externalPeriodId = r_2.MediaPeriodId(periodUid)
    val allocator = DelegatingAllocator()
    val mediaPeriod = createPeriod(externalPeriodId, allocator, 0L)
    return LateInitMediaPeriods.create(
        mediaPeriod = mediaPeriod,
        lateinitAllocator = allocator,
        internalMediaPeriodId = externalPeriodId,
        onInternallyPrepared = onPrepared,
        onContinueLoadingRequested = onEmpty,
        onTracksSelectedCallback = onTracksChanged,
    )
}
