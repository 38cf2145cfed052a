/*
 * Decodes subtitles in two ways. TTML goes through a fallback decoder factory that wraps a
 * TTML-aware parser factory, whose workaround switch is a lambda. PGS display sets go through
 * BitmapSubtitleDecoder, both plain and zlib-compressed. TTML output is read as the cues active at
 * chosen times, so timing and region placement are checked together.
 */
package app.subtitle

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.text.Cue
import com.bitmovin.media3.exoplayer.text.SubtitleDecoderFactory
import com.bitmovin.media3.extractor.text.CuesWithTiming
import com.bitmovin.media3.extractor.text.DefaultSubtitleParserFactory
import com.bitmovin.media3.extractor.text.SubtitleParser
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.zip.DeflaterOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import subtitle.FallbackSubtitleDecoderFactory
import subtitle.TtmlAwareParserFactory

@RunWith(RobolectricTestRunner::class)
class SubtitleDecodingTest {
    /**
     * The first paragraph shows from 1 s to 3 s in region top; the second starts at 4 s and lasts
     * 500 ms, so it ends at 4.5 s.
     */
    private val ttml = """<?xml version="1.0" encoding="utf-8"?>
        <tt xmlns="http://www.w3.org/ns/ttml" xmlns:tts="http://www.w3.org/ns/ttml#styling">
          <head><layout><region xml:id="top" tts:origin="10% 5%" tts:extent="80% 20%"/></layout></head>
          <body><div>
            <p begin="00:00:01.000" end="00:00:03.000" region="top">Hello<br/>world</p>
            <p begin="4s" dur="500ms">Bye</p>
          </div></body>
        </tt>""".toByteArray()

    /**
     * The whole document goes into one input buffer, and the single output buffer is asked for the
     * cues active at timeUs.
     */
    private fun decodeTtml(workaround: Boolean, timeUs: Long): List<Cue> {
        val factory = FallbackSubtitleDecoderFactory(SubtitleDecoderFactory.DEFAULT, TtmlAwareParserFactory(DefaultSubtitleParserFactory()) { workaround })
        val format = Format.Builder().setSampleMimeType("application/ttml+xml").build()
        val decoder = factory.createDecoder(format)
        decoder.queueInputBuffer(decoder.dequeueInputBuffer()!!.apply { data = ByteBuffer.wrap(ttml) })
        return decoder.dequeueOutputBuffer()!!.getCues(timeUs)
    }

    @Test
    fun ttmlDecodedThroughTheTtmlAwareFactoryWithAndWithoutTheRegionWorkaround() {
        assertFalse(FallbackSubtitleDecoderFactory(SubtitleDecoderFactory.DEFAULT, TtmlAwareParserFactory(DefaultSubtitleParserFactory()) { true })
            .supportsFormat(Format.Builder().setSampleMimeType("text/x-unknown").build()))
        val placed = decodeTtml(false, 2_000_000).single()
        assertEquals(listOf("Hello\nworld", 0.1f, 0.05f, 0.8f), listOf(placed.text.toString(), placed.position, placed.line, placed.size))
        val unplaced = decodeTtml(true, 2_000_000).single()
        // With the workaround on, the region is not applied, so position and line stay unset.
        assertEquals(listOf("Hello\nworld", Cue.DIMEN_UNSET, Cue.DIMEN_UNSET), listOf(unplaced.text.toString(), unplaced.position, unplaced.line))
        // 4.2 s falls inside the second cue's span of 4.0 to 4.5 s.
        assertEquals(listOf("Bye"), decodeTtml(true, 4_200_000).map { it.text.toString() })
        // 3.5 s falls between the first cue's end at 3 s and the second's start at 4 s.
        assertEquals(0, decodeTtml(true, 3_500_000).size)
    }

    @Test
    fun pgsDisplaySetBecomesOneBitmapCuePlainOrZlibCompressed() {
        // Each segment is its type byte, a two-byte big-endian body length, then the body;
        // segment(128) is three bytes with a length of 0.
        fun segment(type: Int, vararg body: Int) = byteArrayOf(type.toByte(), (body.size shr 8).toByte(), body.size.toByte()) + body.map { it.toByte() }
        val pgs = segment(22, 0, 100, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 20, 0, 40) +
            segment(20, 0, 0, 1, 255, 128, 128, 255) +
            segment(21, 0, 0, 0, 0x80, 0, 0, 6, 0, 2, 0, 1, 1, 1) +
            segment(128)
        // use closes the deflater stream, which writes out the remaining compressed data before
        // the bytes are taken.
        val zlib = ByteArrayOutputStream().also { DeflaterOutputStream(it).use { out -> out.write(pgs) } }.toByteArray()
        for (data in listOf(pgs, zlib)) {
            val timed = mutableListOf<CuesWithTiming>()
            // Both inputs must yield the same single cue with the same bitmap and placement.
            BitmapSubtitleDecoder().parse(data, 0, data.size, SubtitleParser.OutputOptions.allCues()) { timed += it }
            val cue = timed.single().cues.single()
            assertEquals(listOf(2, 1, 0xFFFFFFFF.toInt(), 0.2f, 0.8f, 0.02f, 0.02f),
                listOf(cue.bitmap.width, cue.bitmap.height, cue.bitmap.getPixel(1, 0), cue.position, cue.line, cue.size, cue.bitmapHeight))
        }
    }
}
