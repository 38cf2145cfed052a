/*
 * Drives one linear ad through DrmLicenseUpdateTask, AdPlaybackController and VastAdLoader, on top
 * of an AdAwarePlayer whose engine is a reflection proxy of Player. The proxy forwards on, off and
 * next to playerEvents, records every loaded Source, and answers the current time and a 20 s
 * duration, so emitting on playerEvents is how the tests make the engine report playback.
 * Everything the ad code reports goes out on emitter, where each test subscribes and then compares
 * the classes of the events it saw, in order. Both handlers sit on the main looper, so every emit
 * is followed by idling that looper before anything is asserted.
 */
package ad.playback

import ads.model.DefaultAdBreak
import ads.model.DefaultLinearAd
import ads.model.LinearAdInfo
import ad.tracking.AdTracker
import app.live.LatencyController
import app.scope.ScopeHolder
import app.vast.VastClient
import ads.tracking.PlayerAdTracker
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import java.util.concurrent.TimeUnit.SECONDS
import ads2.AdLoadState
import ads2.AdSystem2
import ads2.ScheduledAdItem
import app.source.SourceScopeFactory
import ads.tracking.AdEvent2
import ads.tracking.AdEventHub
import android.os.Handler
import android.os.Looper
import app.events.PlayerEventHandler
import app.player.AdAwarePlayer
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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

/** One VAST linear ad played through the ad player: its break, start, quartile, finish and skip events. */
@RunWith(RobolectricTestRunner::class)
class VastAdPlaybackTest {
    /**
     * Carries what the ad code reports through DefaultAdEventSender; the tests only listen on it.
     */
    private val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
    /**
     * Holds the listeners the ad code registers on the engine, so emitting here reaches them as
     * engine events.
     */
    private val playerEvents = PlayerEventHandler(Handler(Looper.getMainLooper()))
    private val loaded = mutableListOf<Source>()
    /**
     * Returned by the engine's getCurrentTime; only the skip test moves it, first to 2.0 and then
     * to 6.0 s.
     */
    private var time = 0.0
    /**
     * Dispatches by method name alone: on, off and next are looked up on PlayerEventHandler with
     * the same parameter types and invoked with the same arguments, so those signatures must
     * match. Any other method answers null, which a proxy may return only for reference or void
     * return types.
     */
    private val engine = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Player::class.java)) { _, m, args ->
        when (m.name) {
            "on", "off", "next" -> playerEvents.javaClass.getMethod(m.name, *m.parameterTypes).invoke(playerEvents, *args)
            "load" -> loaded.add(args[0] as Source).let { null }
            "getCurrentTime" -> time
            "getDuration" -> 20.0
            else -> null
        }
    } as Player
    /**
     * One hub is handed to every ad component the tests build, so they all read and emit through
     * the same instance.
     */
    private val hub = AdEventHub()
    private val adPlayer = AdAwarePlayer(engine)
    private val sender = DefaultAdEventSender(emitter, adPlayer)
    private val store = PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("s")), StateHolder("s")))
    private val task = DrmLicenseUpdateTask(adPlayer, sender, store, hub)
    /**
     * Lasts 20 s and may be skipped from 5 s on; the quartile and skip tests rely on both numbers.
     */
    private val ad = DefaultLinearAd(duration = 20.0, id = "ad", skippableAfter = 5.0, mediaFileUrl = "https://ads.test/ad.mp4")
    private val seen = mutableListOf<Event>()
    private val results = mutableListOf<AdLoadResult>()

    /**
     * Emits as the engine, then runs everything queued on the main looper, so listeners have fired
     * before the caller asserts.
     */
    private fun emit(event: Event) {
        playerEvents.emit(event)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Sets up the shared start of the single-ad tests: the listeners, a break at 0.0 holding only
     * this ad, the task's start with its results collected, and the Playing event that starts the
     * ad. Callers therefore begin with AdBreakStarted and AdStarted already in seen.
     */
    private fun startBreak() {
        listOf(PlayerEvent.AdBreakStarted::class, PlayerEvent.AdStarted::class, PlayerEvent.AdQuartile::class, PlayerEvent.AdFinished::class,
            PlayerEvent.AdBreakFinished::class, PlayerEvent.AdSkipped::class, PlayerEvent.Warning::class).forEach { emitter.on(it) { e -> seen += e } }
        sender.sendAdBreakStarted(DefaultAdBreak("b", 0.0, listOf(ad), null), AdItem(arrayOf(AdSource(AdSourceType.Progressive, "https://ads.test/vast"))))
        task.start(ad) { results += it }
        shadowOf(Looper.getMainLooper()).idle()
        // single() also fails if the task loaded nothing or more than one source, so this checks
        // that exactly the ad's media file was loaded.
        assertEquals("https://ads.test/ad.mp4", loaded.single().config.url)
        emit(PlayerEvent.Playing(0.0))
    }

    @Test
    fun adPlaysWithItsStartQuartileAndFinishEvents() {
        startBreak()
        // 5.0 s of the 20 s ad is 25 %, which reaches the first quartile but not the midpoint, so
        // exactly one AdQuartile is expected.
        emit(PlayerEvent.TimeChanged(5.0))
        emit(PlayerEvent.PlaybackFinished())
        // Ending playback finishes the ad; the break is closed separately, through the sender.
        sender.sendAdBreakFinished()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(PlayerEvent.AdBreakStarted::class, PlayerEvent.AdStarted::class, PlayerEvent.AdQuartile::class,
            PlayerEvent.AdFinished::class, PlayerEvent.AdBreakFinished::class), seen.map { it::class })
        assertEquals(AdQuartile.FirstQuartile, (seen[2] as PlayerEvent.AdQuartile).quartile)
        assertEquals(ad, (seen[3] as PlayerEvent.AdFinished).ad)
        assertEquals(listOf(AdLoadResult.Finished), results)
    }

    /**
     * Polls for up to 3000 rounds of idling the main looper and sleeping 10 ms, stopping as soon
     * as until holds; because repeat is inline, return leaves awaitMain itself. If the condition
     * never holds it returns quietly, and the assertions that follow report the failure.
     */
    private fun awaitMain(until: () -> Boolean) = repeat(3000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (until()) return
        Thread.sleep(10)
    }

    @Test
    fun breakFallsBackToTheBuffetWhenAnAdCantLoadThenResumesTheContent() {
        val content = mutableListOf<String>()
        val main = object : MainContentPlayer {
            override fun pause() { content += "pause" }
            override fun resume() { content += "resume" }
            override fun applyContentDurationReplacement(scheduledAdItem: ScheduledAdItem) { content += "replace" }
        }
        // resolveWrapper hands out this ad once and null after that, since removeFirstOrNull
        // empties the list.
        val buffet = mutableListOf<LinearAdInfo>(ad)
        val item = ScheduledAdItem(AdItem(arrayOf(AdSource(AdSourceType.Progressive, "https://ads.test/vast"))), AdSystem2.Progressive)
        // The break's only ad has no media file URL, so it cannot load; the expected Warning
        // followed by AdStarted for the buffet's ad shows the controller falling back to
        // resolveWrapper.
        item.adBreak = BitmovinAdBreak("b", 0.0, null, listOf(DefaultLinearAd(duration = 10.0, id = "no media")), object : AdBuffetFallback {
            override suspend fun resolveWrapper() = buffet.removeFirstOrNull()
        })
        // Set by hand, as no loader runs in this test.
        item.loadState = AdLoadState.LOADED
        listOf(PlayerEvent.AdBreakStarted::class, PlayerEvent.AdStarted::class, PlayerEvent.AdFinished::class, PlayerEvent.AdBreakFinished::class,
            PlayerEvent.Warning::class).forEach { emitter.on(it) { e -> seen += e } }
        val breaks = AdPlaybackController(task, main, sender, adPlayer, hub, { true }, SourceScopeFactory())
        breaks.loadAd(item)
        // The fallback goes through a suspending call, so a single idle is not enough; wait until
        // the buffet ad's source has been loaded before reporting playback.
        awaitMain { loaded.isNotEmpty() }
        emit(PlayerEvent.Playing(0.0))
        emit(PlayerEvent.PlaybackFinished())
        // Three content calls mean the controller has paused, replaced the duration and resumed,
        // so the break is over.
        awaitMain { content.size == 3 }
        assertEquals(listOf(PlayerEvent.AdBreakStarted::class, PlayerEvent.Warning::class, PlayerEvent.AdStarted::class,
            PlayerEvent.AdFinished::class, PlayerEvent.AdBreakFinished::class), seen.map { it::class })
        assertEquals(ad, (seen[3] as PlayerEvent.AdFinished).ad)
        assertEquals(listOf("pause", "replace", "resume"), content)
        // The scheduled item is destroyed once its break has played.
        assertEquals(AdLoadState.DESTROYED, item.loadState)
    }

    @Test
    fun preRollFromAVastServerLoadsAndPlaysWithItsEventsAndPixels() {
        val server = MockWebServer()
        fun tracking(event: String) = "<Tracking event=\"$event\">${server.url("/$event")}</Tracking>"
        // An inline VAST whose impression, tracking and media URLs all point back at this server,
        // so every pixel fired shows up as a request.
        server.enqueue(MockResponse().setBody("<VAST version=\"4.1\"><Ad><InLine><AdSystem>s</AdSystem><AdTitle>t</AdTitle>" +
            "<Impression>${server.url("/imp")}</Impression><Creatives><Creative><Linear><Duration>00:00:20</Duration><TrackingEvents>" +
            "${tracking("start")}${tracking("midpoint")}${tracking("complete")}</TrackingEvents><MediaFiles><MediaFile delivery=\"progressive\" " +
            "type=\"video/mp4\" width=\"640\" height=\"360\">${server.url("/ad.mp4")}</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"))
        // Empty answers for the four pixels: impression, start, midpoint and complete; the media
        // file is never fetched, because the engine only records the load.
        repeat(4) { server.enqueue(MockResponse()) }
        // The macro function hands the macros back unchanged.
        val client = VastClient.create { macros, _ -> macros }
        // Neither tracker is stored: both are created for their effect alone, and the pixel
        // requests asserted below depend on them.
        AdTracker(ScopeHolder.getScopeFactory(), client, hub)
        PlayerAdTracker(adPlayer, { hub.ad }, { true }, hub::emitEvent)
        // Answers 60 s for getDuration and null for everything else.
        val time = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LatencyController::class.java)) { _, m, _ -> if (m.name == "getDuration") 60.0 else null } as LatencyController
        val loader = VastAdLoader(client, LinearAdMapper(WeakAdClickHandler(hub, emitter)), SourceScopeFactory(), time, emitter, object : MacroExpander {})
        val item = ScheduledAdItem(AdItem(arrayOf(AdSource(AdSourceType.Bitmovin, server.url("/vast").toString()))), AdSystem2.Bitmovin)
        listOf(PlayerEvent.AdManifestLoad::class, PlayerEvent.AdManifestLoaded::class, PlayerEvent.AdBreakStarted::class, PlayerEvent.AdStarted::class,
            PlayerEvent.AdQuartile::class, PlayerEvent.AdFinished::class, PlayerEvent.AdBreakFinished::class).forEach { emitter.on(it) { e -> seen += e } }
        loader.setAd(item)
        // Loading goes over HTTP, so poll until the item reports LOADED before handing it to the
        // controller.
        awaitMain { item.loadState == AdLoadState.LOADED }
        val content = mutableListOf<String>()
        val main = object : MainContentPlayer {
            override fun pause() { content += "pause" }
            override fun resume() { content += "resume" }
            override fun applyContentDurationReplacement(scheduledAdItem: ScheduledAdItem) {}
        }
        AdPlaybackController(task, main, sender, adPlayer, hub, { true }, SourceScopeFactory()).loadAd(item)
        awaitMain { loaded.isNotEmpty() }
        assertEquals(server.url("/ad.mp4").toString(), loaded.single().config.url)
        emit(PlayerEvent.Playing(0.0))
        // 10 s of the 20 s VAST duration is 50 %, passing the first quartile and the midpoint,
        // hence the two AdQuartile events expected below.
        emit(PlayerEvent.TimeChanged(10.0))
        emit(PlayerEvent.PlaybackFinished())
        // Two content calls, pause and resume, mark the end of the break; this MainContentPlayer
        // records no duration replacement.
        awaitMain { content.size == 2 }
        assertEquals(listOf(PlayerEvent.AdManifestLoad::class, PlayerEvent.AdManifestLoaded::class, PlayerEvent.AdBreakStarted::class,
            PlayerEvent.AdStarted::class, PlayerEvent.AdQuartile::class, PlayerEvent.AdQuartile::class, PlayerEvent.AdFinished::class,
            PlayerEvent.AdBreakFinished::class), seen.map { it::class })
        // Each takeRequest waits up to 5 s, and !! fails the test if a request never came.
        val paths = List(5) { server.takeRequest(5, SECONDS)!!.path }
        // Compared as a set, since pixel requests may arrive in any order.
        assertEquals(setOf("/vast", "/imp", "/start", "/midpoint", "/complete"), paths.toSet())
        server.shutdown()
    }

    @Test
    fun skipIsRefusedBeforeTheOffsetAndFinishesTheAdAfterIt() {
        val tracked = mutableListOf<AdEvent2>()
        // Unconfined collection appends each AdEvent2 to tracked immediately, on the emitting
        // thread.
        hub.adEvents.onEach { tracked += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        startBreak()
        // 2 s is before the 5 s skip offset, so this skip must be refused with a Warning and leave
        // the ad playing.
        time = 2.0
        task.skip()
        // 6 s is past the offset, so this skip ends the ad with AdSkipped.
        time = 6.0
        task.skip()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(PlayerEvent.AdBreakStarted::class, PlayerEvent.AdStarted::class, PlayerEvent.Warning::class, PlayerEvent.AdSkipped::class),
            seen.map { it::class })
        // The hub sees only the skip, and the start callback still reports Finished for a skipped
        // ad.
        assertEquals(listOf(AdEvent2.Skipped(ad)), tracked)
        assertEquals(listOf(AdLoadResult.Finished), results)
    }
}
