/*
 * Loads sources a and b into a player through loadThroughComponent and listens for
 * PlaylistTransition on the player's eventEmitter, read with the testing field helper. The steps
 * run in order: edits wait until a is active, play waits until b is active while main-looper time
 * advances in 100 ms steps, and the seek waits for a to become active again. Every .mpd path gets
 * the same manifest and every other path a placeholder body.
 */
package playlist

import android.os.Looper
import app.events.EventEmitter3
import app.playback4.PlayerSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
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
import org.robolectric.Shadows.shadowOf
import testing.field
import testing.idleUntil
import testing.loadThroughComponent
import java.time.Duration

/** Two 3 s DASH VODs through the component: the playlist adds and removes sources, plays the first into the second and seeks back; times hold after the edits. */
@RunWith(RobolectricTestRunner::class)
class PlaylistThroughComponentTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(if (request.path!!.endsWith(".mpd")) MPD else "media")
        }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the playlist adds, removes and seeks between sources, and the first source ends into the second`() {
        // Only a and b are loaded into the player; c is added later.
        val (a, b, c) = listOf("a", "b", "c").map { Source.create(SourceConfig.fromUrl(server.url("/$it.mpd").toString())) as PlayerSource }
        val player = loadThroughComponent(PlayerConfig(key = "k"), a, b)
        val transitions = mutableListOf<Pair<Source, Source>>()
        (player.field("eventEmitter") as EventEmitter3)
            .on(PlayerEvent.PlaylistTransition::class) { transitions += it.from to it.to }
        // The playlist operations below are reached through bufferLevelApi.
        val playlist = player.bufferLevelApi
        assertTrue(idleUntil { a.isActive })
        Thread.sleep(1500) // wall-clock time between the timeline updates, which a VOD's times must not take up
        playlist.add(c)
        assertEquals(listOf(a, b, c), playlist.sources)
        // Index 2 is c, the source just added.
        playlist.remove(2)
        playlist.remove(a) // the active source stays
        assertEquals(listOf(a, b), playlist.sources)
        player.play()
        // Each round advances the looper clock by 100 ms, which lets a's 3 s play out and end into
        // b.
        assertTrue(idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); b.isActive })
        // Seeks to 1.8 s inside a's 3 s, which switches playback back to a.
        playlist.seek(a, 1.8)
        assertTrue(idleUntil { a.isActive })
        // One transition in each direction; adding and removing sources emit none.
        assertEquals(listOf<Pair<Source, Source>>(a to b, b to a), transitions)
        // Allows 0.1 s of drift around the seek target.
        assertEquals(1.8, player.currentTime, 0.1)
    }

    private companion object {
        /**
         * A timescale of 1000 and a duration of 1500 give 1.5 s segments, two per 3 s source,
         * numbered from 1.
         */
        const val MPD = """<MPD type="static" mediaPresentationDuration="PT3S" minBufferTime="PT2S"><Period id="p0" start="PT0S">
 <AdaptationSet id="1" contentType="video" mimeType="video/mp4"><SegmentTemplate timescale="1000" duration="1500" startNumber="1" initialization="${'$'}RepresentationID${'$'}i.mp4" media="${'$'}RepresentationID${'$'}${'$'}Number${'$'}.m4s"/>
 <Representation id="sd" bandwidth="500000" width="640" height="360" codecs="avc1.4d401e"/></AdaptationSet></Period></MPD>"""
    }
}
