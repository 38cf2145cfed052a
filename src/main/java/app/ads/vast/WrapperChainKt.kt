/*
 * Gathers resolve results from a fetcher and error URLs from failures.
 */
package app.ads.vast

suspend fun resolveWrappers(fetcher: WrapperFetcher): List<ResolveResult> = buildList {
    var result: ResolveResult? = fetcher.fetch()
    // Fetches until the first null, keeping results in fetch order.
    while (result != null) {
        add(result)
        result = fetcher.fetch()
    }
}

fun ResolveResult.Failure.failureWrappers(): List<String> =
    wrappers.plus(wrapper).flatMap { it.errors }
