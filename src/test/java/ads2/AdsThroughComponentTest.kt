/*
 * Plays a pre-roll through the full player component against a MockWebServer that serves the DASH
 * content, VAST responses, ad media and segments. playPreRoll puts one ad into the advertising
 * config, records ad and playback events together with player.isAd, starts playback, and advances
 * the looper until an expected last event appears. The VAST tests expect break, ad and content
 * events in order. The IMA tests drive the IMA loader by hand from onPlay, dispatching either a
 * loaded ads manager or an error.
 */
package ads2

import android.os.Looper
import android.widget.FrameLayout
import app.events.EventEmitter3
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.field
import testing.idleUntil
import testing.loadThroughComponent
import testing.mp4
import testing.provided
import java.time.Duration

/** A pre-roll VAST (DASH, progressive MP4) or IMA ad scheduled in the player config is requested and played to its end before the DASH content plays. */
@RunWith(RobolectricTestRunner::class)
class AdsThroughComponentTest {
    /**
     * Every requested path, in order, repeats included.
     */
    private val paths = mutableListOf<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // The ad MP4 is a generated file lasting 2600 units at timescale 1000, that is, 2.6 s.
            override fun dispatch(request: RecordedRequest) = if (request.path!!.also { paths += it } == "/ad.mp4")
                MockResponse().setBody(okio.Buffer().write(mp4(version = 0, timescale = 1000, duration = 2600))) else MockResponse().setBody(when {
                // A /vast path answers a VAST whose single media file is the same path without
                // /vast, typed as MP4 when it ends in .mp4 and as DASH otherwise.
                request.path!!.startsWith("/vast/") -> "<VAST version=\"4.1\"><Ad><InLine><AdSystem>s</AdSystem><AdTitle>t</AdTitle><Creatives><Creative>" +
                    "<Linear><Duration>00:00:04</Duration><MediaFiles><MediaFile delivery=\"progressive\" type=\"${if (request.path!!.endsWith(".mp4")) "video/mp4"
                    else "application/dash+xml"}\" width=\"640\" height=\"360\">${url(request.path!!.removePrefix("/vast"))}</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"
                // Every MPD is static and lasts 4 s, or 6 s for the IMA ad, in 2 s segments (2000
                // at timescale 1000); the ${'$'} escapes put literal template identifiers into the
                // SegmentTemplate.
                request.path!!.endsWith(".mpd") -> """<MPD type="static" mediaPresentationDuration="PT${if (request.path == "/ima-ad.mpd") 6 else 4}S" minBufferTime="PT2S"><Period id="p0" start="PT0S">
 <AdaptationSet id="1" contentType="video" mimeType="video/mp4"><SegmentTemplate timescale="1000" duration="2000" startNumber="1" initialization="${'$'}RepresentationID${'$'}i.mp4" media="${'$'}RepresentationID${'$'}${'$'}Number${'$'}.m4s"/>
 <Representation id="sd" bandwidth="500000" width="640" height="360" codecs="avc1.4d401e"/></AdaptationSet></Period></MPD>"""
                else -> "media"
            })
        }
    }

    /** Plays [ad] as a pre-roll of the DASH content through the component ([onPlay] runs after play) and gives the ad and content events seen until [last]. */
    private fun playPreRoll(ad: AdItem, onHost: (Any) -> Unit = {}, last: String = "Playing ad=false", onPlay: () -> Unit = {}): List<String> {
        val player = loadThroughComponent(PlayerConfig(advertisingConfig = AdvertisingConfig(listOf(ad))),
            Source.create(SourceConfig.fromUrl(server.url("/vod.mpd").toString())), onHost = onHost)
        // The component's EventEmitter3 is read from its eventEmitter field.
        val events = player.field("eventEmitter") as EventEmitter3
        val seen = mutableListOf<String>()
        // Each event is logged with its simple class name and the value of player.isAd at that
        // moment, plus the duration for AdStarted, as in "AdStarted ad=true 4.0".
        listOf(PlayerEvent.AdBreakStarted::class, PlayerEvent.AdStarted::class, PlayerEvent.AdFinished::class, PlayerEvent.AdBreakFinished::class,
            PlayerEvent.Playing::class, PlayerEvent.PlaybackFinished::class).forEach { events.on(it) { e -> seen += "${e::class.simpleName} ad=${player.isAd}${(e as? PlayerEvent.AdStarted)?.let { " ${it.duration}" } ?: ""}" } }
        player.play()
        onPlay()
        // The engine's clock runs on the looper's time: each step plays 100 ms.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); last in seen }
        return seen
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * The expected log of a pre-roll that plays fully: the break and ad events while isAd is true,
     * then the content's Playing once it is false.
     */
    private fun played(duration: Double) =
        listOf("AdBreakStarted ad=true", "AdStarted ad=true $duration", "AdFinished ad=true", "AdBreakFinished ad=true", "Playing ad=false")

    @Test
    fun aScheduledPreRollVastAdIsRequestedAndPlaysBeforeTheContent() {
        // A DASH ad, and a progressive MP4 ad, which lasts and ends at its movie header's duration.
        for ((adPath, duration) in listOf("/ad.mpd" to 4.0, "/ad.mp4" to 2.6)) {
            // paths is shared across iterations, so it is reset for each ad.
            paths.clear()
            // The DASH ad's 4.0 s matches both its VAST duration and its manifest.
            assertEquals(played(duration), playPreRoll(AdItem(arrayOf(AdSource(AdSourceType.Bitmovin, server.url("/vast$adPath").toString())))))
            // (The ad player is stopped and prepared again, so a progressive ad's file is requested twice.)
            assertEquals(listOf("/vod.mpd", "/vast$adPath", adPath), paths.filter { it.endsWith(".mpd") || it.startsWith("/vast") || it == adPath }.distinct())
        }
    }

    @Test
    fun anImaPreRollRequestedOnPlayPlaysOnceItsAdsManagerHasLoaded() {
        val tag = server.url("/ima-tag").toString()
        val seen = playPreRoll(AdItem(arrayOf(AdSource(AdSourceType.Ima, tag))),
            { (it.provided("extensionProvider") as AdViewGroupHolder).viewGroup = FrameLayout(RuntimeEnvironment.getApplication()) }) {
            // The loader created for this playback is the last one the IMA factory holds.
            val loader = ImaSdkFactory.getInstance().adsLoaders.last()
            // Exactly one ad request, for the configured tag.
            assertEquals(tag, loader.requests.single().adTagUrl)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // (the content waits for the ads manager)
            loader.dispatchAdsManagerLoaded(loader.requests.single(), AdsManager(emptyList(), server.url("/ima-ad.mpd").toString()))
        }
        assertEquals(played(-1.0), seen) // (the IMA stand-in's ad carries no duration)
        // Both manifests were fetched, the content's first.
        assertEquals(listOf("/vod.mpd", "/ima-ad.mpd"), paths.filter { it.endsWith(".mpd") })
    }

    @Test
    fun anImaPreRollThatCannotPlayLetsTheContentPlayToItsEnd() {
        // Its request fails (with an ad view group), or its ads manager loads but no ad view group was set.
        for (failed in listOf(true, false)) {
            val seen = playPreRoll(AdItem(arrayOf(AdSource(AdSourceType.Ima, server.url("/ima-tag").toString()))), {
                if (failed) (it.provided("extensionProvider") as AdViewGroupHolder).viewGroup = FrameLayout(RuntimeEnvironment.getApplication())
            }, "PlaybackFinished ad=false") {
                val loader = ImaSdkFactory.getInstance().adsLoaders.last()
                // With a view group set, the request itself fails; without one, the ads manager
                // loads but the ad still does not play.
                if (failed) loader.dispatchAdError(loader.requests.single(), AdError(1009, "no ads"))
                else loader.dispatchAdsManagerLoaded(loader.requests.single(), AdsManager(emptyList(), server.url("/ima-ad.mpd").toString()))
            }
            // In both cases the ad never plays: only the content's start and end are seen, both
            // with isAd false.
            assertEquals(listOf("Playing ad=false", "PlaybackFinished ad=false"), seen)
        }
    }
}
