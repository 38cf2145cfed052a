/*
 * Turns a stream of wrapper-chain resolution results into the first usable tracking result, under
 * an overall time limit. Each failed resolution is reported through the error callback before the
 * next is fetched.
 */
package app.ads.vast

import vast.LinearErrorType
import app.timeout.withTimeoutResult
import app.tracking.TrackerSource
import app.tracking.TrackingResult
import kotlin.time.Duration

class RetryingAdResolver(
    private val iterator: WrapperFetcher,
    private val trackError: suspend (LinearErrorType, List<String>) -> Unit,
    private val timeout: Duration,
) : TrackerSource {

    /**
     * The time limit covers the whole loop, including every retry, not each fetch separately.
     */
    override suspend fun resolve(): TrackingResult? = withTimeoutResult(timeout) {
        fetchNext()
    }.getOrElse { exception ->
        trackError(LinearErrorType.WrapperErrorTimeout, emptyList())
        null
    }

    private suspend fun fetchNext(): TrackingResult? {
        var currentResult = iterator.fetch()

        // The fetcher returns null once it has nothing left, which ends the loop with no result.
        while (currentResult != null) {
            when (currentResult) {
                is ResolveResult.Success -> {
                    // We have a successfully loaded linear
                    return currentResult.toTrackingResult()
                }

                is ResolveResult.Failure -> {
                    // Report wrapper error
                    val wrapperChain = currentResult.failureWrappers()
                    trackError(currentResult.error, wrapperChain)

                    // Continue to next ad
                    currentResult = iterator.fetch()
                }
            }
        }

        return null
    }
}
