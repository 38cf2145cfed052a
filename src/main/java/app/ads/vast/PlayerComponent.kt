/*
 * Suspends like AdTracker.parse and yields the same LoadResult<ParserResult> type.
 */
package app.ads.vast

import app.vast.LoadResult

/**
 * Loads and parses the VAST document at a URL.
 */
interface PlayerComponent {
    suspend fun load(url: String): LoadResult<ParserResult>
}
