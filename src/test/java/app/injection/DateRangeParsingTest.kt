/*
 * Tests DateRangeParserImpl on real parsed HLS media playlists. Each case's lines get the EXTM3U
 * and target-duration header plus ENDLIST, are served once by a local server, then loaded with
 * ParsingLoadable and HlsPlaylistParser before reaching the parser. A valid playlist yields
 * DateRangeSuccess with absolute start times, durations resolved by DateRangeEndResolver and the
 * X- client attributes. A date range without a program date time, or END-ON-NEXT without CLASS,
 * yields DateRangeError instead.
 */
package app.injection

import android.net.Uri
import app.hls.HlsAttributeParser
import app.network.DataSourceFactory
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistParser
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateRangeParsingTest {
    private val server = MockWebServer()
    private val parser = DateRangeParserImpl(HlsDateRangeTagParser(HlsAttributeParser()), DateRangeEndResolver())

    @After
    fun stop() = server.shutdown()

    private fun parse(vararg lines: String): DateRangeResult {
        // enqueue answers exactly one request, so each parse call queues the body that its own
        // load consumes.
        server.enqueue(MockResponse().setBody((listOf("#EXTM3U", "#EXT-X-TARGETDURATION:6") + lines + "#EXT-X-ENDLIST").joinToString("\n")))
        val source = DataSourceFactory("ua", null) { _, _ -> }.createDataSource()
        val playlist = ParsingLoadable.load(source, HlsPlaylistParser(), Uri.parse("http://127.0.0.1:${server.port}/media.m3u8"), 4)
        return parser.create(playlist as HlsMediaPlaylist)
    }

    @Test
    fun dateRangesOfAMediaPlaylist() {
        val result = parse(
            "#EXT-X-PROGRAM-DATE-TIME:2024-01-01T00:00:00Z",
            "#EXT-X-DATERANGE:ID=\"ad1\",CLASS=\"ad\",START-DATE=\"2024-01-01T00:00:10Z\",END-ON-NEXT=YES,X-COM-ID=\"7\"",
            "#EXTINF:6,", "seg1.ts",
            "#EXT-X-DATERANGE:ID=\"ad2\",CLASS=\"ad\",START-DATE=\"2024-01-01T00:00:25.5Z\",DURATION=4.5",
        ) as DateRangeResult.DateRangeSuccess
        // start + 10 must equal ad1's startDate, which lies 10 s after the program date time, so
        // startDate counts absolute seconds.
        val start = 1704067200.0
        // ad1 has END-ON-NEXT, so it ends where the next range of the same CLASS starts. ad2
        // starts at 25.5 s, giving 25.5 - 10 = 15.5. ad2 keeps its explicit DURATION of 4.5.
        assertEquals(listOf("ad1" to 15.5, "ad2" to 4.5), result.metadata.map { it.id to it.duration })
        assertEquals(start + 10, result.metadata[0].startDate, 0.0)
        // Only the X- prefixed attribute lands in clientAttributes; ID, CLASS, START-DATE and
        // END-ON-NEXT do not.
        assertEquals(mapOf("X-COM-ID" to "7"), result.metadata[0].clientAttributes)
    }

    @Test
    fun invalidDateRangesRejectThePlaylist() {
        // Errors compare by their message, so the exact wording is part of what callers and this
        // test rely on.
        assertEquals(
            DateRangeResult.DateRangeError("Date range metadata without \"EXT-X-PROGRAM-DATE-TIME\" is not supported."),
            parse("#EXT-X-DATERANGE:ID=\"a\",START-DATE=\"2024-01-01T00:00:10Z\""),
        )
        assertEquals(
            DateRangeResult.DateRangeError("\"END-ON-NEXT\" attribute without \"CLASS\" attribute."),
            parse("#EXT-X-PROGRAM-DATE-TIME:2024-01-01T00:00:00Z", "#EXT-X-DATERANGE:ID=\"a\",START-DATE=\"2024-01-01T00:00:10Z\",END-ON-NEXT=YES"),
        )
    }
}
