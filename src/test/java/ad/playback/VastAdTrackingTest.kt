/*
 * Checks the VAST path without a player. One test loads a full inline VAST from a MockWebServer,
 * maps it with LinearAdMapper, and fires AdEvent2 values into an AdEventHub watched by AdTracker,
 * then matches the server's requests against the expected pixels. The other test parses a
 * percentage skip offset directly with XmlVastParser.
 */
package ad.playback

import ad.tracking.AdTracker
import ads.model.DefaultLinearAd
import ads.tracking.AdEvent2
import ads.tracking.AdEventHub
import ads.tracking.Quartile
import android.os.Handler
import android.os.Looper
import app.events.PlayerEventHandler
import app.ads.vast.XmlVastParser
import app.scope.ScopeHolder
import app.vast.InLine
import app.vast.LoadSuccess
import app.vast.VastClient
import com.bitmovin.player.api.event.PlayerEvent
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vast.LinearErrorType

@RunWith(RobolectricTestRunner::class)
class VastAdTrackingTest {
    private val server = MockWebServer()
    private fun url(path: String) = server.url(path).toString()
    private fun tracking(event: String) = "<Tracking event=\"$event\">${url("/$event")}</Tracking>"

    @Test
    fun vastAdMapsToALinearAdWhosePixelsFireOnItsEvents() {
        // Every tracking URL points back at this server; the error URL carries the [ERRORCODE]
        // macro, and a progress pixel is set at 12.5 %.
        server.enqueue(MockResponse().setBody("<VAST version=\"4.1\"><Ad><InLine><AdSystem>s</AdSystem><AdTitle>t</AdTitle>" +
            "<Error>${url("/err?c=[ERRORCODE]")}</Error><Impression>${url("/imp")}</Impression><Creatives><Creative>" +
            "<Linear skipoffset=\"00:00:05\"><Duration>00:00:20</Duration><TrackingEvents>${tracking("start")}${tracking("midpoint")}" +
            "${tracking("complete")}<Tracking event=\"progress\" offset=\"12.5%\">${url("/p12")}</Tracking></TrackingEvents>" +
            "<VideoClicks><ClickThrough id=\"c\">https://advertiser.test/</ClickThrough><ClickTracking>${url("/click")}</ClickTracking></VideoClicks>" +
            "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">${url("/a.mp4")}</MediaFile>" +
            "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"))
        // Empty answers for the seven pixels: impression, start, progress, midpoint, complete,
        // click and error.
        repeat(7) { server.enqueue(MockResponse()) }
        val client = VastClient.create { macros, _ -> macros }
        // The cast fails unless loading succeeded, so a failed load never reaches the mapper.
        val response = runBlocking(Dispatchers.Default) { client.loadVast(url("/vast"), 5000) } as LoadSuccess
        val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
        val clicks = mutableListOf<String?>()
        emitter.on(PlayerEvent.AdClicked::class) { clicks += it.clickThroughUrl }
        val hub = AdEventHub()
        // The mapper is given the one tracking result; single() fails on none or several.
        val ad = LinearAdMapper(WeakAdClickHandler(hub, emitter)).resolve(response.value.trackingResults.single()) as DefaultLinearAd
        assertEquals(listOf("https://advertiser.test/", url("/a.mp4")), listOf(ad.clickThroughUrl, ad.mediaFileUrl))
        // Duration and skip offset come from 00:00:20 and 00:00:05, in seconds.
        assertEquals(listOf(20.0, 5.0), listOf(ad.duration, ad.skippableAfter))
        AdTracker(ScopeHolder.getScopeFactory(), client, hub)
        // Idled before the first event, so whatever the tracker queued on the main looper while
        // being created has run.
        shadowOf(Looper.getMainLooper()).idle()
        hub.setAd(ad)
        hub.emitEvent(AdEvent2.Started(ad, viewable = false))
        // 12.5 % of 20 s is 2.5 s, which lies between 2.0 and 3.0, so this progress step is
        // expected to fire the progress pixel.
        hub.emitEvent(AdEvent2.Progress(ad, 2.0, 3.0, 20.0))
        hub.emitEvent(AdEvent2.Quartile(ad, Quartile.Second))
        hub.emitEvent(AdEvent2.Quartile(ad, Quartile.Completed))
        // Opening the click-through fires the click-tracking pixel and an AdClicked event that
        // carries the click-through URL.
        ad.clickThroughUrlOpened()
        hub.emitEvent(AdEvent2.Error(ad, LinearErrorType.GeneralLinearError))
        shadowOf(Looper.getMainLooper()).idle()
        val paths = List(8) { server.takeRequest(5, SECONDS)!!.path }
        // Compared as a set, since pixels may arrive in any order; the error pixel shows the macro
        // expanded to 400.
        assertEquals(setOf("/vast", "/imp", "/start", "/p12", "/midpoint", "/complete", "/click", "/err?c=400"), paths.toSet())
        assertEquals(listOf("https://advertiser.test/"), clicks)
        server.shutdown()
    }

    @Test
    fun aSkipOffsetInPercentIsThatShareOfTheDuration() {
        val vast = "<VAST version=\"4.1\"><Ad><InLine><AdSystem>s</AdSystem><AdTitle>t</AdTitle><Creatives><Creative>" +
            "<Linear skipoffset=\"25%\"><Duration>00:00:20</Duration><MediaFiles><MediaFile delivery=\"progressive\" " +
            "type=\"video/mp4\" width=\"640\" height=\"360\">https://ads.test/a.mp4</MediaFile></MediaFiles></Linear>" +
            "</Creative></Creatives></InLine></Ad></VAST>"
        val result = runBlocking { XmlVastParser().parse(vast) } as LoadSuccess
        // 25 % of the 00:00:20 duration gives a 5.0 s skip offset, computed by the parser alone
        // with no network.
        assertEquals(5.0, (result.value.ads.single() as InLine).creatives.single().linear!!.skipoffset)
    }
}
