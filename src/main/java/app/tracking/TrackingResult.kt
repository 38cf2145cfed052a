package app.tracking

import app.vast.InLine
import app.vast.VastWrapper

/**
 * An inline ad with the wrappers it was reached through, outermost first.
 */
data class TrackingResult(
    val ad: InLine,
    val wrappers: List<VastWrapper>,
)
