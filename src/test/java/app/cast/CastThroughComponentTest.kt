/*
 * Plays a static DASH stream from a local mock server through the full player graph, then connects
 * a cast session and checks the hand-over in both directions. castSession must run first in each
 * test: it initializes casting, loads the player, captures the internal PlayerController, plays
 * locally past one second and saves that position in local before starting the session. Events
 * chosen by each test are recorded by simple class name into seen, which is cleared just before
 * the session so only the cast phase is compared. The After method ends the session and disposes
 * the player, which exists only once castSession has run.
 */
package app.cast

import android.os.Looper
import app.events.EventEmitter3
import app.playback3.PlayerController
import app.playback4.PlayerStatus
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.CastManager
import testing.field
import testing.idleUntil
import testing.loadThroughComponent
import testing.provided
import java.time.Duration
import kotlin.reflect.KClass

/** With casting initialized, a cast session takes the playlist over at the local position, takes its controls and reports back to it; its end resumes local playback. */
@RunWith(RobolectricTestRunner::class)
class CastThroughComponentTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Only /vod.mpd gets the manifest; every other path, segments included, gets a short
            // text body.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(if (request.path == "/vod.mpd") MPD else "media")
        }
    }

    /**
     * The local playback engine behind the public player; its playWhenReady shows whether local
     * playback runs while the receiver plays.
     */
    private lateinit var engine: PlayerController
    private lateinit var player: PlayerStatus
    private val seen = mutableListOf<String>()
    /**
     * Local position in seconds when the session starts, compared with the receiver's start
     * position in milliseconds.
     */
    private var local = 0.0

    /** Plays locally past 1 s with [events] recorded, then starts a session: the playlist player and the receiver's media control. */
    private fun castSession(vararg events: KClass<out PlayerEvent>): RemoteMediaClient {
        // Casting is initialized before the player is loaded, so the graph built by the load can
        // take the session lifecycle.
        CastManager.initDefault()
        player = loadThroughComponent(PlayerConfig(), Source.create(SourceConfig.fromUrl(server.url("/vod.mpd").toString()))) { host ->
            // The session lifecycle is an input of the public player, which waits behind the licence check: taken as it takes it.
            host.provided("pluginSourceProvider")
            engine = host.provided("mediaSourceProvider") as PlayerController
        }
        // Listeners go on the player's eventEmitter field and record each event's simple class
        // name.
        events.forEach { (player.field("eventEmitter") as EventEmitter3).on(it) { e -> seen += e::class.simpleName!! } }
        player.play()
        // Advances main-looper time 100 ms per step until playback has passed 1 s.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); player.currentTime >= 1.0 }
        local = player.currentTime
        // Local play events are dropped so the tests compare only what the cast phase emits.
        seen.clear()

        val sessions = CastContext.getSharedInstance()!!.sessionManager
        sessions.startSession(CastDevice("TV"))
        sessions.onSessionConnected("1")
        // Idling delivers the connection to the player, so the receiver holds the playlist by the
        // time the test reads the client.
        shadowOf(Looper.getMainLooper()).idle()
        return sessions.currentCastSession.remoteMediaClient
    }

    /** The session ends and the graph goes: the cast context outlives a test, and the next session must reach no graph but its own. */
    @After
    fun end() {
        CastContext.getSharedInstance()!!.sessionManager.endCurrentSession(true)
        player.dispose()
        server.shutdown()
    }

    @Test
    fun aCastSessionLoadsThePlaylistOnTheReceiverAtTheLocalPositionAndItsEndResumesLocally() {
        val client = castSession(PlayerEvent.CastWaitingForDevice::class, PlayerEvent.CastStarted::class, PlayerEvent.CastStopped::class)
        // Only the file name is compared, since the receiver's content id carries the server's
        // address before it.
        assertEquals("vod.mpd", client.mediaQueue.getItemAtIndex(0).media.contentId.substringAfterLast('/'))
        // Start position is the local time in milliseconds, truncated: 1.25 s local gives 1250.
        assertEquals((local * 1000).toLong(), client.mediaStatus.streamPosition)
        // The receiver plays while the local engine is held.
        assertTrue(client.isPlaying && !engine.playWhenReady)
        // The receiver's 5 s progress reaches the player during the 100 ms idle.
        client.reportProgress(5_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        CastContext.getSharedInstance()!!.sessionManager.endCurrentSession(true)
        assertTrue(idleUntil { engine.playWhenReady && player.isPlaying })
        // Local playback resumes from the receiver's last reported 5 s; the 0.3 s tolerance allows
        // for playback after the resume.
        assertEquals(5.0, player.currentTime, 0.3)
        assertEquals(listOf("CastWaitingForDevice", "CastStarted", "CastStopped"), seen)
    }

    /** While casting, pause, seek, play and speed reach the receiver; its progress and play state come back as time, isPlaying and events. */
    @Test
    fun whileCastingTheControlsReachTheReceiverAndItsProgressAndStateReachThePlayer() {
        val client = castSession(PlayerEvent.Play::class, PlayerEvent.Playing::class, PlayerEvent.Paused::class,
            PlayerEvent.CastPaused::class, PlayerEvent.CastPlaying::class)
        // Advances main-looper time 30 ms per step until the condition holds, and fails the test
        // if idleUntil gives up.
        val until = { done: () -> Boolean -> assertTrue(idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30)); done() }) }
        player.pause()
        until { client.isPaused && !player.isPlaying }
        player.seek(8.0)
        until { player.currentTime == 8.0 }
        // The seek reaches the receiver as a stream position in milliseconds.
        assertEquals(8_000L, client.mediaStatus.streamPosition)
        player.play()
        player.playbackSpeed = 2f
        // Waiting for CastPlaying as well makes sure the play events are all recorded before the
        // receiver is driven.
        until { client.isPlaying && player.isPlaying && "CastPlaying" in seen }
        assertEquals(2.0, client.mediaStatus.playbackRate, 0.0)

        client.reportProgress(12_000)
        client.pause()
        // The receiver's 12 s progress becomes currentTime 12.0, and its pause stops isPlaying.
        until { !player.isPlaying && player.currentTime == 12.0 }
        // A pause on the receiver leaves the local engine held.
        assertTrue(!engine.playWhenReady)
        // Each pause, local or remote, yields Paused then CastPaused, and play yields Play,
        // Playing, CastPlaying; seek and speed add none of the recorded kinds.
        assertEquals(listOf("Paused", "CastPaused", "Play", "Playing", "CastPlaying", "Paused", "CastPaused"), seen)
    }

    private companion object {
        /**
         * A static 20 s presentation of 2 s segments with one representation, ten segments in all;
         * the dollar-sign templates put a literal dollar sign into the raw string for the template
         * identifiers.
         */
        const val MPD = """<MPD type="static" mediaPresentationDuration="PT20S" minBufferTime="PT2S"><Period id="p0" start="PT0S">
 <AdaptationSet id="1" contentType="video" mimeType="video/mp4"><SegmentTemplate timescale="1000" duration="2000" startNumber="1" initialization="${'$'}RepresentationID${'$'}i.mp4" media="${'$'}RepresentationID${'$'}${'$'}Number${'$'}.m4s"/>
 <Representation id="sd" bandwidth="500000" width="640" height="360" codecs="avc1.4d401e"/></AdaptationSet></Period></MPD>"""
    }
}
