/*
 * Plays IMA ads against a player that exists only as a dynamic proxy, and checks the callbacks,
 * events and load states that result. Playback is driven by emitting Play and PlaybackFinished on
 * playerEvents, which the proxied player's on and off calls are wired to. Each emit is followed by
 * idling the main looper so queued handlers run.
 */
package ima

import ads2.AdLoadState
import ads2.AdViewGroupHolder
import ads2.InternalAdConfig
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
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
import com.bitmovin.player.api.advertising.AdsManagerAvailableCallback
import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.bitmovin.player.api.advertising.ima.ImaUiType
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import app.player.ImaAdPlayerAdapter
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.UiElement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.state.LockedStore
import player.state.PlaybackStore
import player.state.PlayerSettings
import player.state.PlayerStore
import player.state.PlayerStore2
import player.state.StateHolder
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/** An IMA ad: requested through the SDK's ads loader, its ads manager set up, and its ad played in the ad player. */
@RunWith(RobolectricTestRunner::class)
class ImaAdPlaybackTest {
    /**
     * Creates a java.lang.reflect.Proxy implementing T whose every call, equals and hashCode
     * included, goes to answer with the method and its arguments. A null answer for a method with
     * a primitive return type makes the proxy throw.
     */
    private inline fun <reified T> fake(crossinline answer: (Method, Array<Any?>?) -> Any?) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, a -> answer(m, a) } as T

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val main = Handler(Looper.getMainLooper())
    private val playerEvents = PlayerEventHandler(main)
    private val loaded = mutableListOf<Source>()
    /**
     * Forwards on, off and next by reflection to the same-named method of playerEvents, so
     * listeners added to the player hear the test's emits. load records the source, getDuration
     * reports 15 seconds, and every other call gets null.
     */
    private val engine = fake<Player> { m, args ->
        when (m.name) {
            "on", "off", "next" -> playerEvents.javaClass.getMethod(m.name, *m.parameterTypes).invoke(playerEvents, *args!!)
            "load" -> loaded.add(args!![0] as Source).let { null }
            "getDuration" -> 15.0
            else -> null
        }
    }
    /**
     * A playback store built from default player settings and two state holders seeded with "s".
     */
    private val store = PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("s")), StateHolder("s")))

    @Test
    fun removedImaCallbackHearsNothingMore() {
        val adapter = ImaAdPlayerAdapter(AdAwarePlayer(engine), PlaybackListenerHub(store, SourceScopeFactory(), PlayerConfig()))
        val heard = mutableListOf<String>()
        // Equality is identity and the hash is fixed, so the adapter can find this callback again
        // when it is removed. Every other call only records its method name.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VideoAdPlayer.VideoAdPlayerCallback::class.java)) { p, m, a ->
            when (m.name) { "equals" -> p === a!![0]; "hashCode" -> 7; else -> heard.add(m.name).let { null } }
        } as VideoAdPlayer.VideoAdPlayerCallback
        adapter.addCallback(callback)
        adapter.loadAd(AdMediaInfo("https://ads.test/a.mp4"), AdPodInfo())
        playerEvents.emit(PlayerEvent.Play(0.0))
        idle()
        adapter.removeCallback(callback)
        playerEvents.emit(PlayerEvent.PlaybackFinished())
        idle()
        // Only the Play emitted before removal is heard; the PlaybackFinished emitted after
        // removal adds nothing.
        assertEquals(listOf("onPlay"), heard)
    }

    @Test
    fun imaBreakIsRequestedLoadedAndPlayedWithItsEvents() {
        val emitter = PlayerEventHandler(main)
        val managers = mutableListOf<AdsManager>()
        // The ads-manager callback collects every manager handed out, and the only UI element
        // asked for is the countdown.
        val config = InternalAdConfig(null, false, InternalImaConfig(null, AdsManagerAvailableCallback { managers += it }, listOf(ImaUiElement.Countdown), ImaUiType.Enabled))
        val scopes = SourceScopeFactory()
        val trackers = AdItemTrackers(scopes)
        val adapter = ImaAdsAdapter(ImaDependencyFactory(), scopes, RuntimeEnvironment.getApplication(), store, emitter, PlayerConfig(), config,
            fake<LatencyController> { m, _ -> if (m.name == "getDuration") 60.0 else null }, fake<PlaybackControls> { _, _ -> null },
            AdViewGroupHolder(FrameLayout(RuntimeEnvironment.getApplication())), trackers, ImaAdBreakMonitor(scopes, emitter, trackers),
            AdsManagerRegistry(), PlaybackListenerHub(store, scopes, PlayerConfig()))
        // Records the six ad events in arrival order, so their order can be compared at the end.
        val seen = mutableListOf<Event>()
        listOf(PlayerEvent.AdManifestLoad::class, PlayerEvent.AdManifestLoaded::class, PlayerEvent.AdBreakStarted::class, PlayerEvent.AdStarted::class,
            PlayerEvent.AdFinished::class, PlayerEvent.AdBreakFinished::class).forEach { emitter.on(it) { e -> seen += e } }
        val adPlayer = AdAwarePlayer(engine)
        val item = adapter.getAdPlaybackState(AdItem(arrayOf(AdSource(AdSourceType.Ima, "https://ads.test/ima-tag"))))

        adapter.createAdsEventHandler(adPlayer).setAd(item)
        // The newest loader from the SDK factory is taken as the one setAd used. Exactly one
        // request is expected on it, carrying the tag URL and an 8000 load timeout.
        val loader = ImaSdkFactory.getInstance().adsLoaders.last()
        val request = loader.requests.single()
        assertEquals(listOf("https://ads.test/ima-tag", 8000f), listOf(request.adTagUrl, request.vastLoadTimeout))
        val manager = AdsManager(emptyList(), "https://ads.test/ima-ad.mp4")
        // Dispatching the loaded manager marks the item LOADED and hands the manager to the
        // callback. It also sets the rendering settings: the countdown maps to UiElement.COUNTDOWN
        // and the video load timeout is 8000.
        loader.dispatchAdsManagerLoaded(request, manager)
        assertEquals(AdLoadState.LOADED, item.loadState)
        assertEquals(listOf(manager), managers)
        assertEquals(setOf(UiElement.COUNTDOWN), manager.renderingSettings.uiElements)
        assertEquals(8000, manager.renderingSettings.loadVideoTimeout)

        // Loading the ad puts a source for the ad media URL on the proxied player, where the load
        // branch records it.
        adapter.createAdsManagerHandler(adPlayer).loadAd(item)
        assertEquals("https://ads.test/ima-ad.mp4", loaded.single().config.url)
        playerEvents.emit(PlayerEvent.Play(0.0))
        idle()
        playerEvents.emit(PlayerEvent.PlaybackFinished())
        idle()
        assertEquals(listOf(PlayerEvent.AdManifestLoad::class, PlayerEvent.AdManifestLoaded::class, PlayerEvent.AdBreakStarted::class,
            PlayerEvent.AdStarted::class, PlayerEvent.AdFinished::class, PlayerEvent.AdBreakFinished::class), seen.map { it::class })
        // Index 3 is AdStarted in the asserted order, and its client type reports IMA.
        assertEquals(AdSourceType.Ima, (seen[3] as PlayerEvent.AdStarted).clientType)
        // Once the ad's playback finishes, the item ends up destroyed rather than left loaded.
        assertEquals(AdLoadState.DESTROYED, item.loadState)
    }
}
