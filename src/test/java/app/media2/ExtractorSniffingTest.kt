/*
 * Checks that ExtractorSniffingFactory chooses an extractor by sniffing the bytes before trusting
 * the URI's extension. It also checks that the configured flags reach FragmentedMp4Extractor. The
 * helper wraps a byte array in a DataReader and a DefaultExtractorInput spanning the whole array.
 * It then asks for an extractor for a .ts URI with an empty Format, no extra formats, a timestamp
 * adjuster at 0 and no response headers.
 */
package app.media2

import android.net.Uri
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.util.TimestampAdjuster
import com.bitmovin.media3.datasource.DataReader
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.extractor.DefaultExtractorInput
import com.bitmovin.media3.extractor.mp4.FragmentedMp4Extractor
import com.bitmovin.media3.extractor.ts.TsExtractor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtractorSniffingTest {
    private fun extract(bytes: ByteArray, preferFragmented: Boolean) = ExtractorSniffingFactory(FragmentedMp4Extractor.FLAG_ENABLE_EMSG_TRACK, preferFragmented)
        .createExtractor(Uri.parse("http://host/seg1.ts"), Format.Builder().build(), null, TimestampAdjuster(0), emptyMap(),
            DefaultExtractorInput(bytes.inputStream().let { s -> DataReader { b, o, l -> s.read(b, o, l) } }, 0, bytes.size.toLong()), PlayerId.UNSET)
        .extractor

    @Test
    fun fragmentedMp4IsFoundByItsContentDespiteTheUriAndGetsTheFlags() {
        // A 16-byte box header of type styp followed by zero padding is enough for the fragmented
        // MP4 sniff.
        val fmp4 = byteArrayOf(0, 0, 0, 16) + "styp".toByteArray() + ByteArray(400)
        // preferFragmented makes no difference once the content itself sniffs as fragmented MP4.
        for (preferFragmented in listOf(true, false)) {
            assertEquals(FragmentedMp4Extractor.FLAG_ENABLE_EMSG_TRACK, (extract(fmp4, preferFragmented) as FragmentedMp4Extractor).flags)
        }
        // Nothing sniffs: the type the URI names is the fallback.
        assertEquals(TsExtractor::class.java, extract(ByteArray(8), true).javaClass)
    }
}
