/*
 * Loads DASH and HLS manifests from a MockWebServer through the full component and checks that
 * each failure reaches the source as exactly one SourceEvent.Error. A 404 manifest gives
 * HttpStatusCode, with the InvalidResponseCodeException as its data. Bodies that cannot be read as
 * a manifest give General or Io. The server's request count shows the manifest is fetched once,
 * without retry.
 */
package app.playback4

import com.bitmovin.media3.common.ParserException
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import testing.loadThroughComponent

/** A DASH or HLS manifest answering 404 through the component: not retried, and reported on its source as an HTTP status error;
 * an HLS body that is no playlist, or a malformed MPD, fails its source too. */
@RunWith(RobolectricTestRunner::class)
class SourceErrorThroughComponentTest {
    @Test
    fun `a manifest answering 404 is a source error with the HTTP status code`() {
        for (path in listOf("/missing.mpd", "/gone/master.m3u8")) {
            // Only the 404 is queued, and a request count of 1 afterwards shows the manifest was
            // fetched once.
            val server = MockWebServer().apply { enqueue(MockResponse().setResponseCode(404)) }
            val errors = load(server.url(path).toString())
            assertEquals(SourceErrorCode.HttpStatusCode, errors.single().code)
            // The error's data is the HTTP exception itself, carrying the status.
            assertEquals(404, (errors.single().data as HttpDataSource.InvalidResponseCodeException).responseCode)
            assertEquals(1, server.requestCount)
            server.shutdown()
        }
    }

    @Test
    fun `a body that is no playlist or a malformed MPD is a source error`() {
        // bandwidth="abc" is not a number, so this MPD is well-formed XML that fails on an
        // attribute.
        val mpd = """<MPD type="static" mediaPresentationDuration="PT6S"><Period><AdaptationSet mimeType="video/mp4">
 <Representation id="v" bandwidth="abc" width="854" height="480"/></AdaptationSet></Period></MPD>"""
        for ((path, body, code) in listOf(Triple("/live/index.m3u8", "<html>moved</html>", SourceErrorCode.General),
                Triple("/bad.mpd", mpd, SourceErrorCode.Io), Triple("/text.mpd", "plain words, no XML", SourceErrorCode.General))) {
            // Five copies are queued so that any retry would be answered and counted, and the
            // count staying at 1 shows none was made.
            val server = MockWebServer().apply { repeat(5) { enqueue(MockResponse().setBody(body)) } }
            val errors = load(server.url(path).toString())
            // A body that is no playlist or MPD is a malformed manifest (a parse error, General), a bad attribute an
            // unexpected error of the manifest's load (Io); neither is retried.
            assertEquals(listOf(code, 1), listOf(errors.single().code, server.requestCount))
            // Only the HLS case checks the cause type, which must be a ParserException.
            if (path.endsWith(".m3u8")) assertTrue(errors.single().data is ParserException)
            server.shutdown()
        }
    }

    /**
     * Registers for errors before loading, so an error raised during load is not missed. The
     * function then waits until one arrives and returns the list, where single() fails if more
     * than one came.
     */
    private fun load(url: String): List<SourceEvent.Error> {
        val source = Source.create(SourceConfig.fromUrl(url))
        val errors = mutableListOf<SourceEvent.Error>()
        source.on(SourceEvent.Error::class) { errors += it }
        loadThroughComponent(PlayerConfig(key = "k"), source)
        assertTrue(idleUntil { errors.isNotEmpty() })
        return errors
    }
}
