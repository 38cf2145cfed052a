/*
 * Sends an error type to fixed base URLs plus per-call URLs.
 */
package app.ads.vast

import app.vast.VastTracker
import app.vast.trackError
import vast.LinearErrorType

internal class VastErrorTracker(
    private val vastTracker: VastTracker,
    private val baseErrorUrls: List<String>,
) {
    /**
     * Base URLs go first, and duplicate URLs are each tracked.
     */
    suspend fun sendErrors(errorType: LinearErrorType, urls: List<String>) {
        (baseErrorUrls + urls).forEach { vastTracker.trackError(it, errorType) }
    }
}
