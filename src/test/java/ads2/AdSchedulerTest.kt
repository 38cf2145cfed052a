/*
 * Runs AdScheduler with a progressive WaterfallAdLoader and a CompositeAdPlayer, whose only player
 * records the position of each ad it is asked to play. Content lasts 100 s, every item preloads 5
 * s ahead, and ads are to be discarded while casting. The test steps the content clock by emitting
 * events, and uses the store's remote connection state to switch casting on and off.
 */
package ads2

import ads.AdLoader
import android.os.Handler
import android.os.Looper
import app.events.PlayerEventHandler
import app.live.LatencyController
import app.source.SourceScopeFactory
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType.Progressive
import com.bitmovin.player.api.event.PlayerEvent
import connection.ConnectionState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.state.LockedStore
import player.state.PlaybackStore
import player.state.PlayerAction2
import player.state.PlayerSettings
import player.state.PlayerStore
import player.state.PlayerStore2
import player.state.StateHolder
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AdSchedulerTest {
    private val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
    /**
     * Items that fall due while a remote connection is up are dropped instead of played.
     */
    private val config = PlayerConfig(tweaksConfig = TweaksConfig(discardAdsWhileCasting = true))
    private val store = PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(config)), PlayerStore2(StateHolder(listOf("s")), StateHolder("s")))
    private val played = mutableListOf<String>()
    /**
     * Records positions only, and never reports an ad as playing.
     */
    private val player = object : AdPlaybackController {
        override fun loadAd(adItem: ScheduledAdItem) { played += adItem.adItem.position }
        override fun isAd() = false
        override fun skip() {}
        override fun pause() {}
        override fun play() {}
        override fun release() {}
    }
    private val duration = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LatencyController::class.java)) { _, m, _ ->
        if (m.name == "getDuration") 100.0 else null
    } as LatencyController
    private val scheduler = AdScheduler(store, emitter, SourceScopeFactory(), config, duration,
        WaterfallAdLoader(mapOf(AdSystem2.Progressive to AdLoader()), emitter), CompositeAdPlayer(mapOf(AdSystem2.Progressive to player), emitter), null)

    /**
     * Each item preloads 5 s before it is due.
     */
    private fun item(position: String) =
        ScheduledAdItem(AdItem(arrayOf(AdSource(Progressive, "https://ads.test/$position.mp4")), position, preloadOffset = 5.0), AdSystem2.Progressive)

    /**
     * Emits, then idles the main looper and sleeps 10 ms up to 3000 times until until holds; the
     * default condition stops after one idle. A condition that never holds returns without
     * failing.
     */
    private fun emit(event: PlayerEvent, until: () -> Boolean = { true }) {
        emitter.emit(event)
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun breaksAreScheduledPreloadedAndPlayedWhenDueAndDroppedWhileCasting() {
        val scheduled = mutableListOf<Int>()
        emitter.on(PlayerEvent.AdScheduled::class) { scheduled += it.numberOfAds }
        val items = listOf("post", "50%", "pre", "20").map(::item)
        items.forEach(scheduler::scheduleAd)
        shadowOf(Looper.getMainLooper()).idle()
        // numberOfAds counts all items scheduled so far, growing by one per call.
        assertEquals(listOf(1, 2, 3, 4), scheduled)
        // Play at 0 s triggers the pre-roll only; the other items are not due yet.
        emit(PlayerEvent.Play(0.0))
        assertEquals(listOf("pre"), played)
        // The 20 s item preloads from 15 s (20 - 5), so at 16 s it is loaded but not played.
        emit(PlayerEvent.TimeChanged(16.0)) { items[3].loadState == AdLoadState.LOADED }
        assertEquals(AdLoadState.LOADED, items[3].loadState)
        assertEquals(listOf("pre"), played)
        // At 20 s it is due and gets played.
        emit(PlayerEvent.TimeChanged(20.0)) { played.size == 2 }
        assertEquals(listOf("pre", "20"), played)
        // From here the player counts as casting.
        store.dispatch(PlayerAction2.SetRemoteConnection(ConnectionState.Connected))
        // 50 % of 100 s is 50 s, so the mid-roll falls due while casting and is destroyed rather
        // than played.
        emit(PlayerEvent.TimeChanged(50.0)) { items[1].loadState == AdLoadState.DESTROYED }
        assertEquals(AdLoadState.DESTROYED, items[1].loadState)
        store.dispatch(PlayerAction2.SetRemoteConnection(ConnectionState.Disconnected))
        // With the connection down again, the end of playback brings the post-roll.
        emit(PlayerEvent.PlaybackFinished())
        assertEquals(listOf("pre", "20", "post"), played)
    }
}
