/*
 * Runs the VAST client against a mock server. The cases are an inline ad, a wrapper chain, a
 * self-looping wrapper, an empty response, broken, failing and slow tags, and a tracking pixel
 * whose macros are replaced. Helpers build VAST documents on the fly with URLs on the server. Each
 * test reads back the exact request paths the client made.
 */
package app.vast

import ads.macros.MacroContext
import ads.macros.MacroDefinition
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VastClientTest {
    private val server = MockWebServer()
    /**
     * The macro hook returns the macros unchanged, so only the client's own replacements apply.
     */
    private val client = VastClient.create { macros, _ -> macros }

    @After
    fun stop() = server.shutdown()

    private fun url(path: String) = server.url(path).toString()
    private fun vast(vararg parts: String) = """<VAST version="4.1">${parts.joinToString("")}</VAST>"""
    /**
     * The Error URL carries the [ERRORCODE] macro, which the client fills with the code it
     * reports.
     */
    private fun error() = "<Error>${url("/err?c=[ERRORCODE]")}</Error>"
    private fun wrapper(tag: String) = "<Ad><Wrapper><AdSystem>s</AdSystem>${error()}<VASTAdTagURI>${url(tag)}</VASTAdTagURI></Wrapper></Ad>"
    private fun inline() = "<Ad><InLine><AdSystem>s</AdSystem><AdTitle>t</AdTitle><Creatives><Creative><Linear>" +
        "<Duration>00:00:10.500</Duration><TrackingEvents><Tracking event=\"start\">${url("/start")}</Tracking></TrackingEvents>" +
        "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">${url("/a.mp4")}</MediaFile>" +
        "</MediaFiles></Linear></Creative></Creatives></InLine></Ad>"

    /**
     * Bodies are queued in order and served one per request.
     */
    private fun serve(vararg bodies: String) = bodies.forEach { server.enqueue(MockResponse().setBody(it)) }
    /**
     * Runs loadVast on the default dispatcher and blocks for its result, passing the timeout
     * straight through.
     */
    private fun load(path: String, timeout: Long = 5000) = runBlocking(Dispatchers.Default) { client.loadVast(url(path), timeout) }
    /**
     * Waits up to 5 s for each request; the !! fails the test if fewer than count requests arrive.
     */
    private fun paths(count: Int) = List(count) { server.takeRequest(5, SECONDS)!!.path!! }
    private fun success(result: LoadResult<VastResponse>) = (result as LoadSuccess).value
    private fun failure(result: LoadResult<VastResponse>) = (result as LoadFailure).error

    @Test
    fun loadsInlineAd() {
        serve(vast(inline()))
        val response = success(load("/vast?cb=[CACHEBUSTING]"))
        assertEquals(4.1, response.version, 0.0)
        val linear = response.trackingResults.single().ad.creatives.single().linear!!
        assertEquals(10.5, linear.duration, 0.0)
        assertEquals(url("/a.mp4"), linear.mediaFiles.single().url)
        assertEquals(TrackingEventType.Start, linear.trackingEvents.single().event)
        // [CACHEBUSTING] was replaced by exactly eight digits.
        assertTrue(paths(1).single().matches(Regex("/vast\\?cb=\\d{8}")))
    }

    @Test
    fun followsTwoLevelWrapperChain() {
        // Served in order: /vast wraps /w2, /w2 wraps /inline, and /inline holds the ad.
        serve(vast(wrapper("/w2")), vast(wrapper("/inline")), vast(inline()))
        val result = success(load("/vast")).trackingResults.single()
        assertEquals(listOf(url("/w2"), url("/inline")), result.wrappers.map { it.vastAdTagUri })
        assertEquals(listOf("/vast", "/w2", "/inline"), paths(3))
    }

    @Test
    fun tooManyWrappersFireTheChainsErrorsAndFallBackToTheInlineAd() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                when (request.path) {
                    "/vast" -> vast(wrapper("/loop"), inline())
                    "/loop" -> vast(wrapper("/loop"))
                    else -> ""
                }
            )
        }
        assertEquals(1, success(load("/vast")).trackingResults.size)
        // The first wrapper and the five below it each ping their Error URL with 302.
        assertEquals(List(6) { "/err?c=302" }, paths(12).filter { it.startsWith("/err") })
    }

    @Test
    fun vastWithoutAdsFiresItsErrorUrls() {
        // The second body answers the error ping.
        serve(vast(error()), "")
        assertEquals(LoadError.NoAds, failure(load("/vast")))
        // The response's only Error URL fires, with the code filled in as 303.
        assertEquals(listOf("/vast", "/err?c=303"), paths(2))
    }

    @Test
    fun failuresOfTheTag() {
        // Truncated XML gives a parse error rather than NoAds.
        serve("<VAST version=\"4.1\"><Ad>")
        assertTrue(failure(load("/vast")) is LoadError.ParseException)
        server.enqueue(MockResponse().setResponseCode(404).setBody("gone"))
        assertEquals(LoadError.Http("gone", 404), failure(load("/vast")))
        // The headers arrive after 1 s, well past the 100 ms timeout used below.
        server.enqueue(MockResponse().setBody(vast(inline())).setHeadersDelay(1, SECONDS))
        assertTrue(failure(load("/vast", timeout = 100)) is LoadError.Timeout)
    }

    @Test
    fun tracksPixelWithMacros() {
        val client = VastClient.create { macros, context ->
            macros.map { if (it.name == "ID" && context == MacroContext.TrackingPixel) MacroDefinition.create("ID", listOf("a b"), it.contexts) else it }.toSet()
        }
        serve("")
        runBlocking { client.vastTracker.track(url("/px?id=%5BID%5D&cb=[CACHEBUSTING]")) }
        // %5BID%5D is the encoded [ID], and its value goes out form-encoded as a+b.
        assertTrue(paths(1).single().matches(Regex("/px\\?id=a\\+b&cb=\\d{8}")))
    }
}
