/*
 * Wraps a subtitle parser factory so that formats with sample MIME type application/ttml+xml
 * always get a RegionWorkaroundTtmlParser, while every other format is delegated unchanged. All
 * three overrides make the same MIME type check.
 */
package subtitle

import com.bitmovin.media3.common.Format

import com.bitmovin.media3.extractor.text.SubtitleParser

import ttml.RegionWorkaroundTtmlParser

class TtmlAwareParserFactory(
    private val subtitleParserFactory: SubtitleParser.Factory,
    private val shouldApplyTtmlRegionWorkaround: () -> Boolean)
    : SubtitleParser.Factory {

    /**
     * The workaround callback is passed to the parser without being called here, so its answer is
     * read when the parser uses it, not when the factory is built.
     */
    override fun create(format: Format): SubtitleParser {
        return when (format.sampleMimeType) {
            "application/ttml+xml" -> RegionWorkaroundTtmlParser(shouldApplyTtmlRegionWorkaround)
            else -> subtitleParserFactory.create(format)
        }
    }

    /**
     * TTML answers are fixed here so that getCueReplacementBehavior and supportsFormat agree with create for that format.
     */
    override fun getCueReplacementBehavior(format: Format): Int {
        return when (format.sampleMimeType) {
            "application/ttml+xml" -> Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE
            else -> subtitleParserFactory.getCueReplacementBehavior(format)
        }
    }

    override fun supportsFormat(format: Format): Boolean {
        return when (format.sampleMimeType) {
            "application/ttml+xml" -> true
            else -> subtitleParserFactory.supportsFormat(format)
        }
    }
}
