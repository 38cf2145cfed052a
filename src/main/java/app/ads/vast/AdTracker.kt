/*
 * A suspend call, so it runs from a coroutine and returns a LoadResult of ParserResult.
 */
package app.ads.vast

import app.vast.LoadResult

/**
 * Parses the content of a VAST document.
 */
interface AdTracker {
    suspend fun parse(content: String): LoadResult<ParserResult>
}
