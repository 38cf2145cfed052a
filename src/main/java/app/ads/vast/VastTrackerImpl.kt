/*
 * Sends a tracking request: the URL has its macros expanded in the tracking-pixel context with the
 * given values, then it is fetched.
 */
package app.ads.vast

import app.vast.VastTracker
import ads.macros.MacroContext
import ads.macros.MacroDefinition
import app.fetch.FetcherFactory
import net.renvotro.MacroExpander
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class VastTrackerImpl(
    private val dataSourceFactory: FetcherFactory,
    private val macroEngine: MacroExpander,
) : VastTracker {

    override suspend fun track(url: String, params: Set<MacroDefinition>) {
        // coroutineScope waits for the launched fetch, so track returns only after the request
        // completes.
        coroutineScope {
            launch {
                val parsed = macroEngine.expand(url, MacroContext.TrackingPixel, params)
                dataSourceFactory.create(parsed).fetch()
            }
        }
    }
}
