/*
 * Covers two helpers of the web UI. ConfigAttributesReader turns an XML attribute set into a
 * ConfigAttributes value and a separate flag. ControlsVisibilityController listens on an event
 * emitter and reports through its callback whether the UI controls should show, deciding from ad
 * events and from setAdPlaying.
 */
package com.bitmovin.player.ui.web

import android.os.Handler
import android.os.Looper
import app.events2.TypedEventEmitter
import app.scope.ScopeHolder
import com.bitmovin.player.api.advertising.LinearAd
import com.bitmovin.player.api.advertising.LinearAdUiConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.ui.web.bridge.ControlsVisibilityController
import com.bitmovin.player.ui.web.support.ConfigAttributes
import com.bitmovin.player.ui.web.support.ConfigAttributesReader
import com.telraren.especialplay.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebUiSupportTest {
    @Test
    fun xmlAttributesReadIntoConfigAttributes() {
        val context = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.player_ui_css, "a.css")
            .addAttribute(R.attr.muted, "true").addAttribute(R.attr.flag, "false").build()
        // Only muted is set to "true", so the single true field comes from it; the CSS path fills
        // one more field, and every other field stays null.
        assertEquals(
            ConfigAttributes(null, null, true, "a.css", null, null),
            ConfigAttributesReader.readConfigAttributes(context, attrs, 0),
        )
        assertFalse(ConfigAttributesReader.readFlag(context, attrs, 0))
        // With the attribute absent, the flag reads as true.
        assertTrue(ConfigAttributesReader.readFlag(context, Robolectric.buildAttributeSet().build(), 0))
    }

    @Test
    fun controlsHideDuringLinearAdsUnlessTheAdAsksForTheUi() {
        val emitter = TypedEventEmitter.createEmitter(Handler(Looper.getMainLooper()))
        val shown = mutableListOf<Boolean>()
        val controller = ControlsVisibilityController(ScopeHolder.getScopeFactory(), emitter, { shown += it })
        // Idles the main looper so queued events are handled, then reads the last value the
        // callback reported; the first call therefore also needs a report made before any event.
        fun visible(): Boolean = shadowOf(Looper.getMainLooper()).idle().let { shown.last() }
        assertTrue(visible())
        emitter.emit(adStarted(requestsUi = false))
        assertFalse(visible())
        emitter.emit(PlayerEvent.AdBreakFinished())
        assertTrue(visible())
        emitter.emit(adStarted(requestsUi = true))
        // A linear ad whose UI config asks for the UI leaves the controls shown.
        assertTrue(visible())
        controller.setAdPlaying(true)
        // setAdPlaying(true) hides the controls even though the running ad asked for the UI.
        assertFalse(visible())
        controller.dispose()
    }

    private fun adStarted(requestsUi: Boolean): PlayerEvent.AdStarted {
        // A dynamic proxy implements just enough of LinearAd: it is linear, carries a
        // LinearAdUiConfig built from requestsUi, and answers null to everything else.
        val ad = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LinearAd::class.java)) { _, m, _ ->
            when (m.name) { "isLinear" -> true; "getUiConfig" -> LinearAdUiConfig(requestsUi); else -> null }
        } as LinearAd
        return PlayerEvent.AdStarted(null, null, 0, 10.0, 0.0, null, -1.0, ad)
    }
}
