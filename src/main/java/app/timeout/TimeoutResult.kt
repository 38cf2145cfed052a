/*
 * Turns a timed suspend block into a Result, so callers handle timeouts and block errors as values
 * while their own cancellation still propagates.
 */
package app.timeout

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

/**
 * Runs the block within the timeout; a timeout or an error thrown by the block becomes a failure.
 * Cancellation of the caller is passed on.
 */
suspend fun <T> withTimeoutResult(timeout: Duration, block: suspend CoroutineScope.() -> T): Result<T> =
    try {
        Result.success(withTimeout(timeout, block))
    } catch (e: Throwable) {
        // withTimeout reports a timeout as a CancellationException too, and this line tells the
        // two apart: if the caller itself was cancelled, ensureActive rethrows; otherwise the
        // exception becomes a failure.
        currentCoroutineContext().ensureActive()
        Result.failure(e)
    }
