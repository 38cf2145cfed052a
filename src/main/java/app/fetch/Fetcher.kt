/*
 * Contract for one suspending text download, with the result wrapped in LoadResult.
 */
package app.fetch

import app.vast.LoadResult

/**
 * Fetches the text of one URL.
 */
interface Fetcher {
    suspend fun fetch(): LoadResult<String>
}
