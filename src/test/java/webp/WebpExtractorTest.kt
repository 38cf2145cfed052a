/*
 * Checks that WebpExtractor sniffs only a RIFF file of form WEBP and reads the whole file as one
 * sample whose format is image/webp.
 */
package webp

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.extractor.DefaultExtractorInput
import com.bitmovin.media3.extractor.Extractor
import com.bitmovin.media3.extractor.ExtractorInput
import com.bitmovin.media3.common.util.ParsableByteArray
import com.bitmovin.media3.datasource.DataReader
import com.bitmovin.media3.extractor.ExtractorOutput
import com.bitmovin.media3.extractor.PositionHolder
import com.bitmovin.media3.extractor.TrackOutput
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WebpExtractorTest {
    private fun input(form: String): ExtractorInput {
        // RIFF, 4 size bytes, the 4-byte form and the 11 bytes of "VP8 payload" make 23 bytes, the
        // sample size expected below.
        val stream = ByteArrayInputStream("RIFF\u0010\u0000\u0000\u0000${form}VP8 payload".toByteArray())
        // The length is unset, so the extractor learns where the file ends only by reading to its
        // end.
        return DefaultExtractorInput({ b, o, l -> stream.read(b, o, l) }, 0, C.LENGTH_UNSET.toLong())
    }

    @Test
    fun webpFileIsSniffedAndReadAsOneImageSample() {
        assertFalse(WebpExtractor().sniff(input("WAVE")))
        val input = input("WEBP")
        val extractor = WebpExtractor()
        // The same input is read next, so sniffing has to leave reading at the start; the 23-byte
        // sample shows that the whole file is read.
        assertTrue(extractor.sniff(input))

        val samples = mutableListOf<Pair<String?, Int>>()
        var format: Format? = null
        extractor.init(object : ExtractorOutput {
            override fun endTracks() {}
            override fun track(id: Int, type: Int) = object : TrackOutput {
                override fun format(f: Format) { format = f }
                // Reads and discards the bytes, returning how many were read so the extractor can
                // advance.
                override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean, part: Int) =
                    input.read(ByteArray(length), 0, length)
                override fun sampleData(data: ParsableByteArray, length: Int, part: Int) {}
                override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, crypto: TrackOutput.CryptoData?) {
                    samples += format?.sampleMimeType to size
                }
            }
        })
        while (extractor.read(input, PositionHolder()) == Extractor.RESULT_CONTINUE) {}
        assertEquals(listOf("image/webp" to 23), samples)
    }
}
