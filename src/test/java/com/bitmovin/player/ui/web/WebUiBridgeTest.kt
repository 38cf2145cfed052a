/*
 * Exercises WebUiBridge, the object the web page calls, against a fake player and a recording
 * PlayerStateListener. The fake player answers two getters and forwards on and off to a real
 * TypedEventEmitter, so events emitted there reach whatever the bridge or its AdStateTracker
 * subscribed. Readiness and UI sizes pass straight through to the listener. A click-through report
 * reaches the ad only when its id matches the ad that started.
 */
package com.bitmovin.player.ui.web

import android.os.Handler
import android.os.Looper
import app.events2.TypedEventEmitter
import app.scope.ScopeHolder
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.ui.web.bridge.AdStateTracker
import com.bitmovin.player.ui.web.bridge.PlayerStateListener
import com.bitmovin.player.ui.web.bridge.WebUiBridge
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.fake
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class WebUiBridgeTest {
    @Suppress("UNCHECKED_CAST")
    @Test
    fun pageReadsThePlayerReportsReadinessAndClicksOnlyTheCurrentAd() {
        val events = TypedEventEmitter.createEmitter(Handler(Looper.getMainLooper()))
        // A volume of 40 passes through unchanged, while a duration of -1.0 is expected back from
        // the bridge as 0.0.
        val player = fake<Player> { name, args ->
            when (name) {
                "getVolume" -> 40
                "getDuration" -> -1.0
                "on" -> events.on(args[0] as KClass<Event>, args[1] as (Event) -> Unit)
                "off" -> events.off(args[0] as (Event) -> Unit)
                else -> null
            }
        }
        val page = mutableListOf<String>()
        val listener = object : PlayerStateListener {
            override fun setUiSizes(top: Double, bottom: Double) { page += "sizes $top $bottom" }
            override fun uiReady() { page += "ready" }
            override fun onUnsupportedUiVersionDetected() {}
        }
        // getId answers "a1", and any other call on the ad appends the member's name to page,
        // which is how the click-through shows up in the expected list.
        val ad = fake<Ad> { name, _ -> if (name == "getId") "a1" else page.add(name) }
        val bridge = WebUiBridge(player, fake { _, _ -> null }, listener, player, ScopeHolder.getScopeFactory(), AdStateTracker(player), UiConfig.WebUi())
        assertEquals(40, bridge.getVolume())
        assertEquals(0.0, bridge.getDuration(), 0.0)
        // A default WebUi config yields an empty JSON object for the custom options.
        assertEquals("{}", bridge.getCustomUiConfigOptions())
        bridge.uiReady()
        bridge.setUiSizes(10.0, 20.0)
        events.emit(PlayerEvent.AdStarted(null, null, 0, 10.0, 0.0, null, -1.0, ad))
        // Idling the main looper delivers AdStarted, so the tracker holds "a1" as the current ad
        // before the clicks.
        shadowOf(Looper.getMainLooper()).idle()
        // "other" matches no current ad and leaves page unchanged.
        bridge.clickThroughUrlOpened("other")
        bridge.clickThroughUrlOpened("a1")
        // Polls up to 3000 times at 10 ms for the third entry, so the check also holds if the
        // click reaches the ad after this call returns.
        repeat(3000) { if (page.size < 3) Thread.sleep(10) }
        assertEquals(listOf("ready", "sizes 10.0 20.0", "clickThroughUrlOpened"), page)
        bridge.dispose()
    }
}
