/*
 * Classifies IOExceptions for retry decisions by scanning the whole cause chain.
 */
package app.errors

import com.bitmovin.media3.datasource.HttpDataSource
import java.io.IOException

/**
 * Load errors that retrying can't mend: the server answered with a client error (4xx) for the
 * request itself or a cause of the failure.
 */
object LoadErrors {
    /**
     * Bounds are inclusive: a nested 404 gives true, while a 503 or a non-HTTP failure gives
     * false.
     */
    @JvmStatic
    fun isNonRetryable(error: IOException): Boolean =
        generateSequence<Throwable>(error) { it.cause }
            .any { it is HttpDataSource.InvalidResponseCodeException && it.responseCode in 400..499 }
}
