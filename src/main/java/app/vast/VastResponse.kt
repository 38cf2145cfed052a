package app.vast

import app.tracking.TrackerSource
import app.tracking.TrackingResult

/**
 * A loaded VAST tag: the resolved ads, and the source that resolves further ones on demand.
 */
data class VastResponse(
    val version: Double,
    val trackingResults: List<TrackingResult>,
    val trackerSource: TrackerSource,
)
