/*
 * Builds AdPlaybackController2 over a ComponentProvider that always yields one
 * LazyAdvertisingBundle, with an engine proxy that logs every call name and keeps a volume. The
 * test checks three effects in turn: the configured ads reach the scheduler, playback events
 * emitted during a break are held back from outside listeners, and a volume change is applied to
 * the engine and reported on the hub.
 */
package ads2

import ad.tracking.AdTracker
import ads.AdLoader
import ads.model.DefaultLinearAd
import ads.tracking.AdEvent2
import ads.tracking.AdEventHub
import ads.tracking.PlayerAdTracker
import android.os.Handler
import android.os.Looper
import app.events.PlayerEventHandler
import app.player.AdAwarePlayer
import app.source.SourceScopeFactory
import app.vast.VastClient
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.factory.ComponentProvider
import java.lang.reflect.Proxy

/** The player's ad façade: the configured schedule, a break's hidden playback events, the ad volume. */
@RunWith(RobolectricTestRunner::class)
class AdFacadeTest {
    private val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
    private val calls = mutableListOf<String>()
    private var volume = 100
    /**
     * Records each method name in calls; the volume can be read and written, mute is always off,
     * and anything else answers null.
     */
    private val engine = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Player::class.java)) { _, m, args ->
        calls += m.name
        when (m.name) {
            "getVolume" -> volume
            "setVolume" -> { volume = args[0] as Int; null }
            "isMuted" -> false
            else -> null
        }
    } as Player
    private val adPlayer = AdAwarePlayer(engine)
    private val hub = AdEventHub()
    private val scheduled = mutableListOf<ScheduledAdItem>()
    /**
     * Records what is scheduled; isScheduled turns true with the first item.
     */
    private val scheduler = object : AdScheduler2 {
        override fun scheduleAd(adItem: ScheduledAdItem) { scheduled += adItem }
        override fun isScheduled() = scheduled.isNotEmpty()
        override fun cancel() {}
        override fun release() {}
    }
    /**
     * Only createAd is answered, by wrapping the given AdItem in a progressive ScheduledAdItem.
     */
    private val breaks = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdBreakManager::class.java)) { _, m, args ->
        if (m.name == "createAd") ScheduledAdItem(args[0] as AdItem, AdSystem2.Progressive) else null
    } as AdBreakManager
    private val bundle = LazyAdvertisingBundle(adPlayer, AdOverlayController(RuntimeEnvironment.getApplication(), adPlayer, null),
        CompositeAdPlayer(emptyMap(), emitter), AdLoader(), scheduler, PlayerAdTracker(adPlayer, { hub.ad }, { true }, hub::emitEvent), breaks)
    /**
     * Two progressive ads, at pre and 10, in this order.
     */
    private val config = PlayerConfig(advertisingConfig = AdvertisingConfig(listOf("pre", "10").map { AdItem(arrayOf(AdSource(AdSourceType.Progressive, "https://ads.test/$it.mp4")), it) }))
    /**
     * Constructing the facade is enough for both configured ads to reach the scheduler, as the
     * first assertion shows.
     */
    private val facade = AdPlaybackController2(emitter, config, AdViewGroupHolder(null), hub,
        AdTracker(SourceScopeFactory(), VastClient.create { macros, _ -> macros }, hub), ComponentProvider.ComponentProviderFactory { ComponentProvider { bundle } })

    /**
     * Emits, then idles the main looper so listeners have run before the caller asserts.
     */
    private fun emit(event: PlayerEvent) {
        emitter.emit(event)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun configuredAdsAreScheduledAndABreakHidesPlaybackEventsAndTheAdVolumeIsTracked() {
        // Scheduled in config order.
        assertEquals(listOf("pre", "10"), scheduled.map { it.adItem.position })
        assertTrue(facade.isAdActive())
        val times = mutableListOf<Double>()
        emitter.on(PlayerEvent.TimeChanged::class) { times += it.time }
        emit(PlayerEvent.AdBreakStarted())
        emit(PlayerEvent.TimeChanged(1.0))
        emit(PlayerEvent.AdBreakFinished())
        emit(PlayerEvent.TimeChanged(2.0))
        // Only the TimeChanged after the break reached the listener; the one inside the break was
        // held back.
        assertEquals(listOf(2.0), times)
        // The engine received an unload call during the break sequence.
        assertTrue("unload" in calls)
        val tracked = mutableListOf<AdEvent2>()
        // Unconfined collection records each hub event as soon as it is emitted.
        hub.adEvents.onEach { tracked += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        val ad = DefaultLinearAd(duration = 10.0, id = "ad")
        hub.setAd(ad)
        facade.setVolume(40)
        assertEquals(40, volume)
        // The volume 40 becomes 0.4f in the tracked event, that is, the volume divided by 100.
        assertEquals(AdEvent2.VolumeChanged(ad, false, 0.4f, false), tracked.single())
    }
}
