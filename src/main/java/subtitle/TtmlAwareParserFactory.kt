package subtitle

import g2.v_2

import k4.s_2

import ttml.RegionWorkaroundTtmlParser

class TtmlAwareParserFactory(
    private val subtitleParserFactory: s_2.a_2,
    private val shouldApplyTtmlRegionWorkaround: gm.a_2)
    : s_2.a_2 {

    override fun a(format: v_2): s_2 {
        // TTML always gets the region-workaround parser, whatever the wrapped factory would
        // return.
        return when (format.m) {
            "application/ttml+xml" -> RegionWorkaroundTtmlParser(shouldApplyTtmlRegionWorkaround)
            else -> subtitleParserFactory.a(format)
        }
    }

    /**
     * TTML answers are fixed here so that b and c agree with a for that format.
     */
    override fun b(format: v_2): Int {
        return when (format.m) {
            "application/ttml+xml" -> 1
            else -> subtitleParserFactory.b(format)
        }
    }

    override fun c(format: v_2): Boolean {
        return when (format.m) {
            "application/ttml+xml" -> true
            else -> subtitleParserFactory.c(format)
        }
    }
}
