/*
 * Builds one AIT section by hand, each layer prefixed by the length of the layer inside it, and
 * decodes it with AitParser. It then checks the first entry's control code and a URL made by
 * joining the transport text with the file-name text.
 */
package mpeg.ait

import com.bitmovin.media3.extractor.metadata.MetadataInputBuffer
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AitParserTest {
    private fun bytes(vararg values: Int) = values.map { it.toByte() }
    /**
     * Length-prefixed text: one byte holding the string length, followed by its bytes.
     */
    private fun text(value: String) = listOf(value.length.toByte()) + value.toByteArray().toList()

    @Test
    fun applicationUrlFromAnAitSection() {
        val transport = bytes(0x00, 0x03, 0x00) + text("http://127.0.0.1/app/") + bytes(0)
        val descriptors = bytes(0x02, transport.size) + transport + bytes(0x15) + text("index.html")
        // A length is split across two bytes: its high part ORed into fixed upper bits, then its
        // low eight bits. The section header below uses the same split.
        val application = bytes(0, 0, 0, 1, 0, 2, 0x01, 0xF0 or (descriptors.size shr 8), descriptors.size and 0xFF) + descriptors
        val body = bytes(0, 0, 0, 0, 0, 0xF0, 0x00, 0xF0, application.size) + application + bytes(0, 0, 0, 0)
        val section = bytes(0x74, 0xB0 or (body.size shr 8), body.size and 0xFF) + body

        val metadata = AitParser().decode(MetadataInputBuffer().apply { data = ByteBuffer.wrap(section.toByteArray()) })!!

        val entry = metadata.get(0) as AitEntry
        assertEquals(1 to "http://127.0.0.1/app/index.html", entry.controlCode to entry.url)
    }
}
