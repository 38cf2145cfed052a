/*
 * Runs a PlayerView with a web UI under Robolectric, using a fake player wired to a real event
 * emitter, and reads the page side through the shadow WebView: the URL it loaded, the last script
 * it evaluated and the JavaScript interfaces registered on it. Player events are held until the
 * page reports uiReady through the bridge registered as "Android", and are then delivered as
 * posted main-looper tasks. The second test registers an app object through CustomMessageHandler,
 * checks that it can be reached from the page, and checks that it is removed again.
 */
package com.bitmovin.player.ui.web

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import ads.model.DefaultLinearAd
import app.events2.TypedEventEmitter
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.ui.CustomMessageHandler
import com.bitmovin.player.ui.web.bridge.WebUiBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.fake
import kotlin.concurrent.thread
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class WebUiControllerTest {
    private val events = TypedEventEmitter.createEmitter(Handler(Looper.getMainLooper()))
    private val player = fake<Player> { name, args ->
        when {
            name == "isCasting" -> false
            name == "on" -> events.on(args[0] as KClass<Event>, args[1] as (Event) -> Unit)
            // The one- and two-argument forms of off are told apart by argument count and routed
            // to the matching emitter overloads.
            name == "off" && args.size == 1 -> events.off(args[0] as (Event) -> Unit)
            name == "off" -> events.off(args[0] as KClass<Event>, args[1] as (Event) -> Unit)
            else -> null
        }
    }
    private val view = PlayerView(RuntimeEnvironment.getApplication(), player, UiConfig.WebUi("a b.css", null, "ui.js"))
    /**
     * The WebView is expected as the second child of the PlayerView.
     */
    private val webView = view.getChildAt(1) as WebView
    private val page = shadowOf(webView)
    private val main = shadowOf(Looper.getMainLooper())

    @Test
    fun eventsWaitForUiReadyAndControlsHideDuringALinearAd() {
        main.idle()
        // The space in the CSS file name is percent-encoded as %20, and with no supplemental CSS
        // given that parameter stays empty.
        assertEquals("file:///android_asset/player-ui.html?uicss=a%20b.css&uijs=ui.js&supplementaluicss=", page.lastLoadedUrl)
        events.emit(PlayerEvent.Playing(1.5))
        main.idle()
        // The Playing event was emitted and the looper idled, yet no script ran, because the page
        // has not reported ready.
        assertNull(page.lastEvaluatedJavascript)
        // The page calls the bridge from its own thread: each call to the page is posted in order.
        thread { (page.getJavascriptInterface("Android") as WebUiBridge).uiReady() }.join()
        // The first task posted after uiReady delivers the Playing event held from earlier.
        main.runOneTask()
        val js = page.lastEvaluatedJavascript
        assertTrue(js, js.startsWith("fireEvent(\"Playing\", \""))
        // The payload is URL-encoded JSON, and decoding the second quoted argument shows the
        // event's time of 1.5.
        assertTrue(Uri.decode(js.substringAfter(", \"").removeSuffix("\");")).contains("\"time\":1.5"))
        main.runOneTask()
        // Right after the held events comes a request for the page's UI sizes.
        assertEquals("requestUiSizes();", page.lastEvaluatedJavascript)

        val ad = DefaultLinearAd(duration = 10.0, id = "a1")
        events.emit(PlayerEvent.AdStarted(null, null, 0, 10.0, 0.0, null, -1.0, ad))
        main.idle()
        // A linear ad hides the whole WebView, and AdBreakFinished shows it again.
        assertEquals(View.GONE, webView.visibility)
        events.emit(PlayerEvent.AdBreakFinished())
        main.idle()
        assertEquals(View.VISIBLE, webView.visibility)
        view.onDestroy()
    }

    @Test
    fun customMessagesReachTheAppsHandler() {
        val received = mutableListOf<String>()
        val app = object {
            @JavascriptInterface
            fun send(message: String) { received += message }
        }
        // The subclass only exposes pageWebView so the test can compare it with the player's
        // WebView.
        val handler = object : CustomMessageHandler(app) { fun page() = pageWebView }
        view.setCustomMessageHandler(handler)
        val registered = page.getJavascriptInterface("BMPCustomMessageHandler")
        // The registered object is called by its send(String) method through reflection, as the
        // page would call it, and the message reaches the app object.
        registered.javaClass.getMethod("send", String::class.java).invoke(registered, "hello")
        assertEquals(listOf("hello"), received)
        assertSame(webView, handler.page())
        view.setCustomMessageHandler(null)
        // Passing null takes the interface off the page.
        assertNull(page.getJavascriptInterface("BMPCustomMessageHandler"))
    }
}
