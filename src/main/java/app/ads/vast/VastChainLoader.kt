/*
 * Loads a VAST document within one time limit, splits its ads into wrappers and inline ads, and
 * builds a VastResponse from the resolved sessions. Wrapper failures are reported from a
 * separately launched coroutine. A timeout becomes LoadError.Timeout. An empty ad list is reported
 * to the document's Error URLs after the timed block ends.
 */
package app.ads.vast

import app.vast.LoadError
import app.vast.LoadFailure
import app.vast.LoadResult
import app.vast.LoadSuccess
import app.vast.VastResponse
import app.vast.VastWrapper
import app.vast.VastTracker
import app.vast.VastClient
import app.vast.trackError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.milliseconds

class VastChainLoader(
    private val vastLoadingParser: PlayerComponent,
    private val vastWrapperResolver: WrapperResolver,
    override val vastTracker: VastTracker,
) : VastClient {
    override suspend fun loadVast(url: String, timeout: Long): LoadResult<VastResponse> {
        // SupervisorJob() is created with no parent, so the launched error reporting is not a
        // child of this call: loadVast neither waits for it nor cancels it on timeout.
        val scope = CoroutineScope(coroutineContext + SupervisorJob())
        // Declared outside the timed block so the no-ads branch below can read it; it stays empty
        // if loading failed or timed out before parsing finished.
        var errorUrls: List<String> = emptyList()

        val result = withTimeoutOrNull(timeout) {
            val parsed = when (val result = vastLoadingParser.load(url)) {
                is LoadSuccess -> result.value
                is LoadFailure -> return@withTimeoutOrNull result
            }
            errorUrls = parsed.errors
            if (parsed.ads.isEmpty()) {
                return@withTimeoutOrNull LoadFailure(LoadError.NoAds)
            }

            // partition keeps the original order within each list; ads [W1, I1, W2] give wrappers
            // [W1, W2] and inline ads [I1].
            val (wrapperAds, inlineAds) = parsed.ads.partition { it is VastWrapper }

            val wrappers = resolveWrappers(vastWrapperResolver.createAdSession(wrapperAds))
            val errorContext = VastErrorTracker(vastTracker, emptyList())

            scope.launch {
                wrappers.filterIsInstance<ResolveResult.Failure>().forEach { failure ->
                    errorContext.sendErrors(failure.error, failure.failureWrappers())
                }
            }

            val resolutionResults =
                RetryingAdResolver(
                    vastWrapperResolver.createAdSession(inlineAds),
                    errorContext::sendErrors,
                    timeout.milliseconds,
                )
            val trackers = wrappers.resolveTrackers(resolutionResults)
            val vastResponse = trackers.resolveFirstTracker(resolutionResults)
            LoadSuccess(VastResponse(parsed.version, vastResponse, resolutionResults))
        }
        // Every path inside the block returns a non-null LoadResult, so null here means only that
        // the timeout fired.
        val nonNullResult = result ?: LoadFailure(LoadError.Timeout())
        return when {
            // A response without ads is reported to the VAST-level error URLs.
            nonNullResult is LoadFailure && nonNullResult.error is LoadError.NoAds -> {
                errorUrls.forEach { errorUrl ->
                    vastTracker.trackError(errorUrl, nonNullResult.error.linearErrorType)
                }
                nonNullResult
            }
            else -> nonNullResult
        }
    }
}
