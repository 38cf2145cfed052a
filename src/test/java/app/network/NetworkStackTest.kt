/*
 * Tests the HTTP data source stack against a local server that redirects /start.mpd to /final.mpd
 * and serves <MPD/> for every other path. read wraps a DataSourceFactory in
 * CacheDataSourceFactory, which reports TransferStats for each transfer, then opens the URI, reads
 * to the end and closes. The first test covers a URI without a scheme, which falls back to http
 * with a General warning, and redirect handling. The second covers NetworkConfig callbacks that
 * rewrite the request URL and headers and replace the response.
 */
package app.network

import android.net.Uri
import com.bitmovin.media3.datasource.DataSpec
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.HttpResponse
import com.bitmovin.player.api.network.NetworkConfig
import java.util.concurrent.CompletableFuture
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkStackTest {
    private val server = MockWebServer()
    private val warnings = mutableListOf<SourceWarningCode>()
    private val stats = mutableListOf<TransferStats>()
    private val requests = mutableListOf<RecordedRequest>()

    init {
        server.dispatcher = object : Dispatcher() {
            // Every request is recorded before it is answered; only /start.mpd gets the 302 with
            // its Location header.
            override fun dispatch(request: RecordedRequest) = request.also { requests += it }.path.let {
                if (it == "/start.mpd") MockResponse().setResponseCode(302).setHeader("Location", "/final.mpd") else MockResponse().setBody("<MPD/>")
            }
        }
    }

    @After
    fun stop() = server.shutdown()

    private fun read(factory: DataSourceFactory, uri: String): String {
        val source = CacheDataSourceFactory(HttpRequestType.ManifestDash, factory) { _, s -> stats += s }.createDataSource()
        source.open(DataSpec(Uri.parse(uri)))
        val body = readUnbounded(source).decodeToString()
        source.close()
        return body
    }

    @Test
    fun networkPathFallsBackToHttpAndFollowsRedirectsItself() {
        // This long constructor, per the assertions below, follows redirects in the data source
        // and reports the https-to-http fallback as a warning.
        val manual = DataSourceFactory("ua", null, 1000, 1000, false, true) { code, _ -> warnings += code }

        // The leading // leaves the scheme open, which is what triggers the fallback.
        val body = read(manual, "//127.0.0.1:${server.port}/start.mpd")

        assertEquals("<MPD/>", body)
        assertEquals(listOf(SourceWarningCode.General), warnings)
        // The https attempt reaches the plain server as garbage; then come the http request and its redirect.
        assertEquals(listOf("/start.mpd", "/final.mpd"), requests.takeLast(2).map { it.path })
        // 6 bytes is the length of <MPD/>, and responseUrl is the redirect target rather than the
        // requested URL.
        assertEquals(Triple(200, "http://127.0.0.1:${server.port}/final.mpd", 6L), stats[0].let { Triple(it.responseCode, it.responseUrl, it.bytesTransferred) })
        // The short constructor leaves redirects to the connection; the code still comes through.
        read(DataSourceFactory("ua", null) { code, _ -> warnings += code }, "http://127.0.0.1:${server.port}/again.mpd")
        // The user agent given to the factory is sent as the User-Agent header.
        assertEquals("ua", requests.last().getHeader("User-Agent"))
        assertEquals(200, stats[1].responseCode)
    }

    @Test
    fun requestAndResponseCallbacksRewriteTheTransfer() {
        val seen = mutableListOf<Pair<HttpRequestType, Int>>()
        val config = NetworkConfig(
            { _, request -> CompletableFuture.completedFuture(HttpRequest(request.url.replace("a.m3u8", "b.m3u8"), mapOf("X-Token" to "t"), null, "GET")) },
            { type, response -> seen += type to response.status; CompletableFuture.completedFuture(HttpResponse(response.request, response.url, 200, emptyMap(), "#EXTM3U".toByteArray())) },
        )
        // The type given at construction is ManifestHlsMaster, but create's argument decides the
        // type the callbacks see.
        val factory = NetworkDataSourceFactory(HttpRequestType.ManifestHlsMaster, DataSourceFactory("ua", null) { _, _ -> }, config) { code, _ -> warnings += code }
        val source = factory.create(HttpRequestType.ManifestHlsVariant)

        // open returns 7, the length of the replaced body #EXTM3U, not the 6 bytes of the server's
        // <MPD/>.
        assertEquals(7L, source.open(DataSpec(Uri.parse("http://127.0.0.1:${server.port}/a.m3u8"))))
        assertEquals("#EXTM3U", readUnbounded(source).decodeToString())
        // The server saw only the rewritten URL with the added X-Token header; a.m3u8 was never
        // requested.
        assertEquals("/b.m3u8" to "t", requests.single().let { it.path to it.getHeader("X-Token") })
        // The response callback ran once, with the variant type and the server's real status of
        // 200.
        assertEquals(listOf(HttpRequestType.ManifestHlsVariant to 200), seen)
    }
}
