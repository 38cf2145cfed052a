/*
 * Builds a period from a MediaSource inside a late-init wrapper, and recovers the inner period
 * when it has to go back to the source.
 */
package app.playback5

import app.network.DelegatingAllocator
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection

// Returns the wrapped period of a late-init period, otherwise the period itself
fun MediaPeriod.unwrapPeriod(): MediaPeriod {
    return when (this) {
        is LateInitPeriod -> delegate
        else -> this
    }
}

fun MediaSource.createWrappedPeriod(
    periodUid: Any,
    onPrepared: (MediaPeriod) -> Unit,
    onEmpty: () -> Unit,
    onTracksChanged: (Array<out ExoTrackSelection?>) -> Unit,
): LateInitMediaPeriod {
    // The same id serves as the id the source sees and as the wrapper's internal id.
    val externalPeriodId = MediaSource.MediaPeriodId(periodUid)
    // The period starts with a fresh DelegatingAllocator and position 0.
    // PeriodManager.createPeriod later hands the player's allocator and position to
    // initializeAllocation.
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
