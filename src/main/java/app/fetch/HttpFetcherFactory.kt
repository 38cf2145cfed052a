/*
 * Creates a new HttpFetcher for each URL requested through FetcherFactory.
 */
package app.fetch

class HttpFetcherFactory : FetcherFactory {
    override fun create(url: String): Fetcher =
        HttpFetcher(url)
}
