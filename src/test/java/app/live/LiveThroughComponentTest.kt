/*
 * Plays a dynamic DASH manifest from a local server through the full player component and checks
 * the player's live state, where playback starts and how a time shift moves it. The MPD is rebuilt
 * on every request, with an availability start 1000 s in the past and a UTC timing value of now,
 * so segment numbers follow the wall clock. The dispatcher records every request path. The first
 * four requests, and the first one after the shift, pin which segments were fetched. Tolerances of
 * 0.5 s absorb clock drift while the looper idles.
 */
package app.live

import app.events.EventEmitter3
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.field
import testing.idleUntil
import testing.loadThroughComponent
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList

/** A live DASH (90 s DVR window, 6 s presentation delay, 4 s segments, 20 s start offset) through the component: live, window, start offset, time shift, segments loaded. */
@RunWith(RobolectricTestRunner::class)
class LiveThroughComponentTest {
    /**
     * The server's dispatcher thread appends while the test thread reads, hence a concurrent list.
     */
    private val requested = CopyOnWriteArrayList<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requested += request.path!!
                return MockResponse().setBody(if (request.path == "/live.mpd") mpd() else "media")
            }
        }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a live DASH stream is live, starts at its offset, has its DVR window and time shifts`() {
        // A negative startOffset counts back from the live edge, so playback begins 20 s behind
        // it.
        val config = SourceConfig.fromUrl(server.url("/live.mpd").toString()).apply { options = SourceOptions(startOffset = -20.0) }
        val player = loadThroughComponent(PlayerConfig(key = "k"), Source.create(config))
        // field reads the component's eventEmitter member by name so the test can subscribe to
        // TimeShift and TimeShifted directly.
        val events = player.field("eventEmitter") as EventEmitter3
        val seen = mutableListOf<String>()
        listOf(PlayerEvent.TimeShift::class, PlayerEvent.TimeShifted::class).forEach { events.on(it) { e -> seen += e::class.simpleName!! } }
        player.play()
        assertTrue(idleUntil { player.isPlaying && player.timeShift in -20.5..-19.5 })
        assertTrue(player.ad.isLive)
        // The 90 s buffer depth minus the 6 s presentation delay gives the -84 s reach.
        assertEquals(-84.0, player.maxTimeShift, 0.5)
        assertEquals(6.0, player.lowLatencyApi.getTargetLatency(), 0.5)
        // The window starts 910 s into the stream: its live edge (84 s) lies in segment 249, 20 s before it in segment 244.
        assertEquals(listOf("/live.mpd", "/sdi.mp4", "/sd249.m4s", "/sd244.m4s"), requested.take(4))
        val before = player.currentTime
        val loadedBefore = requested.size
        player.timeShift(-40.0)
        assertTrue(idleUntil { "TimeShifted" in seen && player.timeShift in -40.5..-39.5 })
        // Each event fires exactly once, and TimeShift comes before TimeShifted.
        assertEquals(listOf("TimeShift", "TimeShifted"), seen)
        // Going from -20 to -40 moves the playhead 20 s back, to stream second 954, which is 954 /
        // 4 = 238.5, so segment 239.
        assertEquals(before - 20, player.currentTime, 0.5)
        assertEquals("/sd239.m4s", requested.drop(loadedBefore).firstOrNull())
    }

    /**
     * Instant.now() is read each time the manifest is served. ${'$'} emits the literal dollar
     * signs of the DASH template identifiers.
     */
    private fun mpd() = """<MPD type="dynamic" availabilityStartTime="${Instant.now().minusSeconds(1000)}" timeShiftBufferDepth="PT1M30S" suggestedPresentationDelay="PT6S" minBufferTime="PT2S">
 <UTCTiming schemeIdUri="urn:mpeg:dash:utc:direct:2014" value="${Instant.now()}"/><Period id="p0" start="PT0S"><AdaptationSet id="1" contentType="video" mimeType="video/mp4">
 <SegmentTemplate timescale="1000" duration="4000" startNumber="1" initialization="${'$'}RepresentationID${'$'}i.mp4" media="${'$'}RepresentationID${'$'}${'$'}Number${'$'}.m4s"/>
 <Representation id="sd" bandwidth="500000" width="640" height="360" codecs="avc1.4d401e"/></AdaptationSet></Period></MPD>"""
}
