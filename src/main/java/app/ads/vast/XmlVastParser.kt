/*
 * Parses VAST XML into a ParserResult: the root's version attribute, the text of its Error
 * children, and each Ad child passed through parseAd.
 */
package app.ads.vast

import app.vast.LoadError
import app.vast.LoadFailure
import app.vast.LoadResult
import app.vast.LoadSuccess
import app.xml.XmlParser

class XmlVastParser(
    private val xmlParser: XmlParser = XmlParser.create(),
) : AdTracker {
    override suspend fun parse(content: String): LoadResult<ParserResult> {
        return try {
            val vast = xmlParser.parse(content)
            val version = getAttribute(vast, "version").toDouble()

            val errors = getChildren(vast, "Error").map { it.content }
            val ads = getChildren(vast, "Ad").map { parseAd(it) }

            LoadSuccess(ParserResult(version, ads, errors))
        } catch (e: Throwable) {
            LoadFailure(LoadError.ParseException(e.message ?: "Unknown error"))
        }
    }
}
