/*
 * parse decodes the whole buffer and collects every cue into a list before emitting any, so the
 * output order is chosen after parsing. Times come from parseTimeUs, text is stripped of tags and
 * unescaped, and applySettings fills each builder through anchorOf and percent. No state is kept
 * between calls.
 */
package subtitle

import android.text.Layout
import com.bitmovin.media3.common.text.Cue
import com.bitmovin.media3.common.util.Consumer
import com.bitmovin.media3.extractor.text.CuesWithTiming
import com.bitmovin.media3.extractor.text.SubtitleDecoderException
import com.bitmovin.media3.extractor.text.SubtitleParser

/**
 * Parses WebVTT into one timed cue per cue block: the timing line, its settings (line, position,
 * size, align, vertical) and the text, with markup tags removed.
 */
class WebVttDecoder : SubtitleParser {
    override fun getCueReplacementBehavior(): Int = 1

    override fun parse(
        data: ByteArray,
        offset: Int,
        length: Int,
        outputOptions: SubtitleParser.OutputOptions,
        output: Consumer<CuesWithTiming>
    ) {
        val lines = String(data, offset, length, Charsets.UTF_8).removePrefix("\uFEFF").lines()
        if (lines.isEmpty() || !lines[0].startsWith("WEBVTT")) {
            throw SubtitleDecoderException("A WebVTT file must start with WEBVTT")
        }
        val cues = mutableListOf<CuesWithTiming>()
        var i = 1
        while (i < lines.size) {
            val timing = TIMING.find(lines[i])
            // A NOTE line that contains an arrow would match TIMING, so the prefix test rejects it
            // as well.
            if (timing == null || lines[i].startsWith("NOTE")) {
                // A cue id, a NOTE, STYLE or REGION block line, or a blank line.
                i++
                continue
            }
            val start = parseTimeUs(timing.groupValues[1])
            val end = parseTimeUs(timing.groupValues[2])
            val text = StringBuilder()
            i++
            while (i < lines.size && lines[i].isNotBlank()) {
                if (text.isNotEmpty()) text.append('\n')
                text.append(lines[i++])
            }
            // Tags are stripped before entities are unescaped, so &lt;b&gt; ends as the literal
            // text <b> instead of being removed.
            val cue = Cue.Builder().setText(unescape(text.toString().replace(TAG, "")))
            applySettings(cue, timing.groupValues[3])
            // Timing is stored as a start and a duration: a cue from 1_000_000 to 4_500_000
            // microseconds gets a duration of 3_500_000.
            cues += CuesWithTiming(listOf(cue.build()), start, end - start)
        }
        // Cues that end after the requested start are emitted first, and earlier ones follow only
        // when all cues are asked for. With startTimeUs at 10 s, a 2–5 s cue is withheld unless
        // outputAllCues is set.
        val (after, before) = cues.partition { it.endTimeUs > outputOptions.startTimeUs }
        after.forEach(output::accept)
        if (outputOptions.outputAllCues) before.forEach(output::accept)
    }

    private fun applySettings(cue: Cue.Builder, settings: String) {
        for (setting in settings.trim().split(Regex("\\s+"))) {
            val name = setting.substringBefore(':', "")
            // Appending an empty string guarantees a second element, so with no comma the anchor
            // is empty and anchorOf leaves it unset; line:90%,end yields the value 90% and the
            // anchor end.
            val (value, anchor) = setting.substringAfter(':').split(',', limit = 2) + ""
            when (name) {
                "line" -> if (value.endsWith("%")) {
                    cue.setLine(percent(value), Cue.LINE_TYPE_FRACTION)
                } else {
                    // A line value that is neither a percentage nor a number skips the whole
                    // setting, its anchor included, through continue.
                    cue.setLine(value.toFloatOrNull() ?: continue, Cue.LINE_TYPE_NUMBER)
                }.setLineAnchor(anchorOf(anchor, "start", "center", "end"))
                "position" -> cue.setPosition(percent(value))
                    .setPositionAnchor(anchorOf(anchor, "line-left", "center", "line-right"))
                "size" -> cue.setSize(percent(value))
                "align" -> cue.setTextAlignment(
                    when (value) {
                        "start", "left" -> Layout.Alignment.ALIGN_NORMAL
                        "end", "right" -> Layout.Alignment.ALIGN_OPPOSITE
                        else -> Layout.Alignment.ALIGN_CENTER
                    }
                )
                "vertical" -> cue.setVerticalType(if (value == "lr") Cue.VERTICAL_TYPE_LR else Cue.VERTICAL_TYPE_RL)
            }
        }
    }

    private fun anchorOf(value: String, start: String, middle: String, end: String) = when (value) {
        start -> Cue.ANCHOR_TYPE_START
        middle -> Cue.ANCHOR_TYPE_MIDDLE
        end -> Cue.ANCHOR_TYPE_END
        else -> Cue.TYPE_UNSET
    }

    /**
     * 50% becomes 0.5. The % sign is optional, and an unreadable value leaves the dimension unset.
     */
    private fun percent(value: String): Float =
        value.removeSuffix("%").toFloatOrNull()?.div(100) ?: Cue.DIMEN_UNSET

    /**
     * &amp; is replaced last, so &amp;lt; becomes the text &lt; rather than <.
     */
    private fun unescape(text: String) = text.replace("&lt;", "<").replace("&gt;", ">")
        .replace("&nbsp;", " ").replace("&amp;", "&")

    private companion object {
        val TIMING = Regex("^(\\S+)\\s+-->\\s+(\\S+)(.*)$")
        val TAG = Regex("<[^>]*>")

        /** "01:02:03.500" or "02:03.500" in microseconds. */
        fun parseTimeUs(time: String): Long {
            // Splitting on both separators gives [02, 03, 500] for 02:03.500; fewer than three
            // parts, as in 00:05, or any part that isn't all digits, throws.
            val parts = time.split(':', '.')
            if (parts.size < 3 || parts.any { p -> p.isEmpty() || !p.all(Char::isDigit) }) {
                throw SubtitleDecoderException("Invalid WebVTT time: $time")
            }
            val seconds = parts.dropLast(1).fold(0L) { acc, p -> acc * 60 + p.toLong() }
            // The fraction is padded or cut to three digits, so [01, 02, 03, 5] gives 3723 s plus
            // 500 ms, that is 3_723_500_000 microseconds.
            return seconds * 1_000_000 + parts.last().padEnd(3, '0').take(3).toLong() * 1000
        }
    }
}
