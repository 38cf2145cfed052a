/*
 * Defines the entry point for VAST loading. create wires the default implementation: one fetcher
 * factory and one macro resolver are shared by the parser and the tracker, and the same parser
 * serves both the first load and wrapper resolution.
 */
package app.vast

import ads.macros.DynamicMacroProvider
import app.ads.vast.DataSourceVastParser
import app.ads.vast.VastChainLoader
import app.ads.vast.VastTrackerImpl
import app.ads.vast.WrapperResolverImpl
import app.ads.vast.XmlVastParser
import app.fetch.HttpFetcherFactory
import app.xml.XmlDomParser
import net.renvotro.StandardUrlEncoder
import net.renvotro.UrlMacroResolver

/**
 * Loads VAST tags, following their wrappers, and tracks pixels.
 */
interface VastClient {
    val vastTracker: VastTracker

    /**
     * The timeout is in milliseconds.
     */
    suspend fun loadVast(url: String, timeout: Long): LoadResult<VastResponse>

    /**
     * Truncates to whole milliseconds, so 2.5 seconds passes 2500 and anything under one
     * millisecond passes 0.
     */
    suspend fun load(url: String, timeout: kotlin.time.Duration): LoadResult<VastResponse> =
        loadVast(url, timeout.inWholeMilliseconds)

    companion object {
        fun create(dynamicMacroProvider: DynamicMacroProvider): VastClient {
            val fetcherFactory = HttpFetcherFactory()
            val macroEngine = UrlMacroResolver(StandardUrlEncoder(), dynamicMacroProvider)
            val parser = DataSourceVastParser(fetcherFactory, XmlVastParser(XmlDomParser()), macroEngine)
            return VastChainLoader(parser, WrapperResolverImpl(parser), VastTrackerImpl(fetcherFactory, macroEngine))
        }
    }
}
