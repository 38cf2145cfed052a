/*
 * Fetches a VAST document and parses it: the request URL has its macros resolved before a fetcher
 * is created for it.
 */
package app.ads.vast

import app.fetch.FetcherFactory
import app.vast.LoadFailure
import app.vast.LoadResult
import app.vast.LoadSuccess
import net.renvotro.MacroExpander
import net.renvotro.resolveVastRequestUrl

class DataSourceVastParser(
    private val dataSourceFactory: FetcherFactory,
    private val vastParser: AdTracker,
    private val macroEngine: MacroExpander,
) : PlayerComponent {
    override suspend fun load(url: String): LoadResult<ParserResult> {
        val source = dataSourceFactory.create(
            macroEngine.resolveVastRequestUrl(url)
        )
        // Only fetched content reaches the parser; a fetch failure is returned as is, and no parse
        // is attempted.
        return when (val result = source.fetch()) {
            is LoadSuccess -> vastParser.parse(result.value)
            is LoadFailure -> result
        }
    }
}
