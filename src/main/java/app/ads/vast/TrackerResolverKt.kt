/*
 * Converts resolve results to tracking results, asking the tracker source for failures and empty
 * lists.
 */
package app.ads.vast

import app.tracking.TrackerSource
import app.tracking.TrackingResult

/**
 * Failures whose source resolves to null are dropped.
 */
suspend fun List<ResolveResult>.resolveTrackers(source: TrackerSource): List<TrackingResult> = mapNotNull {
    when (it) {
        is ResolveResult.Success -> it.toTrackingResult()
        is ResolveResult.Failure -> source.resolve()
    }
}

internal fun ResolveResult.Success.toTrackingResult(): TrackingResult {
    return TrackingResult(ad, wrappers)
}

suspend fun List<TrackingResult>.resolveFirstTracker(source: TrackerSource): List<TrackingResult> {
    // Empty input asks the source once; a null answer gives an empty list.
    return takeIf { it.isNotEmpty() } ?: source.resolve()?.let { listOf(it) } ?: emptyList()
}
