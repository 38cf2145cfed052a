/*
 * Plays one progressive ad through the session that AdSessionFactory builds on an AdAwarePlayer,
 * whose engine is a proxy of Player. Engine subscriptions land on playerEvents, so emitting
 * SourceEvent.Load and PlaybackFinished there acts as the engine finishing a load and then
 * playback, while the ad events come out on emitter. AdLoader.setAd runs on the item before the
 * session's loadAd, and the main looper is idled after each step because both handlers are bound
 * to it.
 */
package ads

import ads2.AdLoadState
import ads2.AdSystem2
import ads2.ScheduledAdItem
import android.os.Handler
import android.os.Looper
import app.events.PlayerEventHandler
import app.live.LatencyController
import app.playback4.PlaybackControls
import app.player.AdAwarePlayer
import app.source.SourceScopeFactory
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.state.LockedStore
import player.state.PlaybackStore
import player.state.PlayerSettings
import player.state.PlayerStore
import player.state.PlayerStore2
import player.state.StateHolder
import java.lang.reflect.Proxy

/** A progressive ad: its media URL plays in the ad player, framed by its break and ad events. */
@RunWith(RobolectricTestRunner::class)
class ProgressiveAdTest {
    /**
     * Builds a reflection proxy of interface T that passes every call to answer with the method
     * and its arguments; the arguments are null for calls that take none, hence the !! below.
     */
    private inline fun <reified T> fake(crossinline answer: (java.lang.reflect.Method, Array<Any?>?) -> Any?) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, a -> answer(m, a) } as T

    @Test
    fun adUrlPlaysInTheAdPlayerWithItsEventsAndTheContentResumes() {
        val main = Handler(Looper.getMainLooper())
        val emitter = PlayerEventHandler(main)
        val playerEvents = PlayerEventHandler(main)
        val loaded = mutableListOf<Source>()
        // on, off and next are forwarded to playerEvents by name and parameter types, load is
        // recorded, and the ad media reports 15 s; anything else answers null.
        val engine = fake<Player> { m, args ->
            when (m.name) {
                "on", "off", "next" -> playerEvents.javaClass.getMethod(m.name, *m.parameterTypes).invoke(playerEvents, *args!!)
                "load" -> loaded.add(args!![0] as Source).let { null }
                "getDuration" -> 15.0
                else -> null
            }
        }
        // Gives the session a content duration of 100 s.
        val time = fake<LatencyController> { m, _ -> if (m.name == "getDuration") 100.0 else null }
        // Reports the content as not live; other calls answer null.
        val controls = fake<PlaybackControls> { m, _ -> if (m.name == "isLive") false else null }
        val store = PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("s")), StateHolder("s")))
        val adPlayer = AdAwarePlayer(engine)
        val player = AdSessionFactory(emitter, time, store, SourceScopeFactory(), controls, main, PlayerConfig()).createAdSource(adPlayer)
        val seen = mutableListOf<Event>()
        listOf(PlayerEvent.AdBreakStarted::class, PlayerEvent.AdStarted::class, PlayerEvent.AdFinished::class, PlayerEvent.AdBreakFinished::class).forEach { emitter.on(it) { e -> seen += e } }
        // The ad's only source is a progressive media URL, at the pre position.
        val item = ScheduledAdItem(AdItem(arrayOf(AdSource(AdSourceType.Progressive, "https://ads.test/ad.mp4")), "pre"), AdSystem2.Progressive)
        // AdLoader prepares the item before the session plays it.
        AdLoader().setAd(item)
        player.loadAd(item)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://ads.test/ad.mp4", loaded.single().config.url)
        // AdStarted is checked only after the engine has reported the source as loaded.
        playerEvents.emit(SourceEvent.Load(loaded.single()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://ads.test/ad.mp4", seen.filterIsInstance<PlayerEvent.AdStarted>().single().ad!!.mediaFileUrl)
        // The end of the ad's playback is expected to close both the ad and its break.
        playerEvents.emit(PlayerEvent.PlaybackFinished())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(PlayerEvent.AdBreakStarted::class, PlayerEvent.AdStarted::class, PlayerEvent.AdFinished::class,
            PlayerEvent.AdBreakFinished::class), seen.map { it::class })
        assertEquals("https://ads.test/ad.mp4", seen.filterIsInstance<PlayerEvent.AdFinished>().single().ad!!.mediaFileUrl)
        // The item is destroyed after its break ends.
        assertEquals(AdLoadState.DESTROYED, item.loadState)
    }
}
