/*
 * Plays a 4-second DASH VOD served by a MockWebServer through the full component and checks the
 * manifest and init requests, the playing state, the duration, a seek and the stop at the end. The
 * dispatcher answers the manifest path with MPD and every other path with a small body, recording
 * each path. The MPD constant is shared with PlayerControlsThroughComponentTest, which stretches
 * it.
 */
package app.playback4

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import testing.loadThroughComponent
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Shadows.shadowOf

/** A 4 s DASH VOD played through the component: requests, playing, duration, seek moving the current time, the end. */
@RunWith(RobolectricTestRunner::class)
class VodPlaybackThroughComponentTest {
    /**
     * The dispatcher appends on the server's threads while the test reads on the main thread,
     * hence a copy-on-write list.
     */
    private val requested = CopyOnWriteArrayList<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requested += request.path!!
                // Segment and init requests get the body "media"; the test checks only that they
                // were requested.
                return MockResponse().setBody(if (request.path == "/vod.mpd") MPD else "media")
            }
        }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a VOD loads, plays, reports its duration, seeks and ends`() {
        val player = loadThroughComponent(PlayerConfig(key = "k"), Source.create(SourceConfig.fromUrl(server.url("/vod.mpd").toString())))
        // Init paths come from the $RepresentationID$i.mp4 template, so both "sdi.mp4" and
        // "eni.mp4" end in "i.mp4".
        assertTrue(idleUntil { "/vod.mpd" in requested && requested.any { it.endsWith("i.mp4") } })
        player.play()
        assertTrue(idleUntil { player.isPlaying })
        // The duration read through ad matches mediaPresentationDuration PT4S.
        assertEquals(4.0, player.ad.duration, 0.01)
        player.seek(2.0)
        // The wide window allows playback to move on from 2 s before the check.
        assertTrue(idleUntil { player.currentTime in 1.9..3.0 })
        // Three seconds of looper time from about 2 s passes the 4 s end, so playback stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(idleUntil { !player.isPlaying })
    }

    internal companion object {
        /**
         * timescale 1000 with duration 2000 gives 2 s segments, two per representation over 4 s.
         * Media paths such as sd1.m4s come from $RepresentationID$$Number$ starting at 1, and
         * ${'$'} writes a literal dollar in the raw string.
         */
        const val MPD = """<MPD type="static" mediaPresentationDuration="PT4S" minBufferTime="PT2S"><Period id="p0" start="PT0S">
 <AdaptationSet id="1" contentType="video" mimeType="video/mp4"><SegmentTemplate timescale="1000" duration="2000" startNumber="1" initialization="${'$'}RepresentationID${'$'}i.mp4" media="${'$'}RepresentationID${'$'}${'$'}Number${'$'}.m4s"/>
 <Representation id="sd" bandwidth="500000" width="640" height="360" codecs="avc1.4d401e"/></AdaptationSet>
 <AdaptationSet id="2" contentType="audio" mimeType="audio/mp4"><SegmentTemplate timescale="1000" duration="2000" startNumber="1" initialization="${'$'}RepresentationID${'$'}i.mp4" media="${'$'}RepresentationID${'$'}${'$'}Number${'$'}.m4s"/>
 <Representation id="en" bandwidth="128000" codecs="mp4a.40.2"/></AdaptationSet></Period></MPD>"""
    }
}
