package app.ads.vast

import app.tracking.VastTracker
import app.tracking.sendTracker
import app.errors.LinearErrorType

internal class VastErrorTracker(
    private val vastTracker: VastTracker,
    private val baseErrorUrls: List<String>,
) {
    /**
     * Base error URLs are sent before the given ones, and each URL is sent with the same error
     * type.
     */
    suspend fun sendErrors(errorType: LinearErrorType, urls: List<String>) {
        (baseErrorUrls + urls).forEach { vastTracker.sendTracker(it, errorType) }
    }
}
