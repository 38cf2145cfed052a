/*
 * Contract mapping a URL to a Fetcher bound to that URL.
 */
package app.fetch

/**
 * Makes a fetcher for a URL.
 */
interface FetcherFactory {
    fun create(url: String): Fetcher
}
