/*
 * parse asks the check first; when it answers false, the TtmlParser output passes through
 * untouched. Otherwise the output consumer is wrapped, so each CuesWithTiming is copied with the
 * same timing and every cue loses its line, position, size and their anchors, which leaves the
 * cues to default placement. Cue replacement behaviour and reset are delegated, so in all else the
 * wrapper behaves as the inner parser.
 */
package ttml

import com.bitmovin.media3.common.text.Cue
import com.bitmovin.media3.common.util.Consumer
import com.bitmovin.media3.extractor.text.CuesWithTiming
import com.bitmovin.media3.extractor.text.SubtitleParser
import com.bitmovin.media3.extractor.text.ttml.TtmlParser

/**
 * The TTML parser with the region workaround: while the check answers true (it is asked on each
 * parse), cues leave the regions their document places them in and show where cues without a
 * region show, at the bottom of the picture.
 */
class RegionWorkaroundTtmlParser(private val shouldApplyTtmlRegionWorkaround: () -> Boolean) : SubtitleParser {
    /**
     * One TtmlParser is kept and reused for every parse and reset.
     */
    private val parser = TtmlParser()

    override fun getCueReplacementBehavior(): Int = parser.cueReplacementBehavior

    override fun parse(
        data: ByteArray,
        offset: Int,
        length: Int,
        outputOptions: SubtitleParser.OutputOptions,
        output: Consumer<CuesWithTiming>
    ) {
        if (!shouldApplyTtmlRegionWorkaround()) {
            parser.parse(data, offset, length, outputOptions, output)
            return
        }
        parser.parse(data, offset, length, outputOptions) { timed ->
            output.accept(CuesWithTiming(timed.cues.map(::withoutRegion), timed.startTimeUs, timed.durationUs))
        }
    }

    override fun reset() = parser.reset()

    private fun withoutRegion(cue: Cue): Cue = cue.buildUpon()
        .setLine(Cue.DIMEN_UNSET, Cue.TYPE_UNSET)
        .setLineAnchor(Cue.TYPE_UNSET)
        .setPosition(Cue.DIMEN_UNSET)
        .setPositionAnchor(Cue.TYPE_UNSET)
        .setSize(Cue.DIMEN_UNSET)
        .build()
}
