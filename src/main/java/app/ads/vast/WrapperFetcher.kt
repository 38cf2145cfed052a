/*
 * fetch() suspends, so a caller awaits each result from a coroutine.
 */
package app.ads.vast

/**
 * Gives the next resolved ad or failure; null when none is left.
 */
interface WrapperFetcher {
    suspend fun fetch(): ResolveResult?
}
