package app.cast

import android.os.Looper
import app.events.EventEmitter3
import app.playback3.PlayerController
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastContext
import javax.inject.Provider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.CastManager
import testing.idleUntil
import testing.loadThroughComponent
import java.time.Duration

/** With casting initialized, a cast session takes the playlist over at the local position; its end resumes local playback. */
@RunWith(RobolectricTestRunner::class)
class CastThroughComponentTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(if (request.path == "/vod.mpd") MPD else "media")
        }
    }

    private fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun aCastSessionLoadsThePlaylistOnTheReceiverAtTheLocalPositionAndItsEndResumesLocally() {
        CastManager.initDefault()
        lateinit var engine: PlayerController
        val player = loadThroughComponent(PlayerConfig(), Source.create(SourceConfig.fromUrl(server.url("/vod.mpd").toString()))) { host ->
            // The session lifecycle is an input of the public player, which waits behind the licence check: taken as it takes it.
            (host.field("pluginSourceProvider") as Provider<*>).get()
            engine = (host.field("mediaSourceProvider") as Provider<*>).get() as PlayerController
        }
        val seen = mutableListOf<String>()
        listOf(PlayerEvent.CastWaitingForDevice::class, PlayerEvent.CastStarted::class, PlayerEvent.CastStopped::class)
            .forEach { (player.field("eventEmitter") as EventEmitter3).on(it) { e -> seen += e::class.simpleName!! } }
        player.play()
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); player.currentTime >= 1.0 }
        val local = player.currentTime

        val sessions = CastContext.getSharedInstance()!!.sessionManager
        sessions.startSession(CastDevice("TV"))
        sessions.onSessionConnected("1")
        shadowOf(Looper.getMainLooper()).idle()
        val client = sessions.currentCastSession.remoteMediaClient
        assertEquals("vod.mpd", client.mediaQueue.getItemAtIndex(0).media.contentId.substringAfterLast('/'))
        assertEquals((local * 1000).toLong(), client.mediaStatus.streamPosition)
        assertTrue(client.isPlaying && !engine.playWhenReady)
        client.reportProgress(5_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        sessions.endCurrentSession(true)
        assertTrue(idleUntil { engine.playWhenReady && player.isPlaying })
        assertEquals(5.0, player.currentTime, 0.3)
        assertEquals(listOf("CastWaitingForDevice", "CastStarted", "CastStopped"), seen)
        server.shutdown()
    }

    private companion object {
        const val MPD = """<MPD type="static" mediaPresentationDuration="PT20S" minBufferTime="PT2S"><Period id="p0" start="PT0S">
 <AdaptationSet id="1" contentType="video" mimeType="video/mp4"><SegmentTemplate timescale="1000" duration="2000" startNumber="1" initialization="${'$'}RepresentationID${'$'}i.mp4" media="${'$'}RepresentationID${'$'}${'$'}Number${'$'}.m4s"/>
 <Representation id="sd" bandwidth="500000" width="640" height="360" codecs="avc1.4d401e"/></AdaptationSet></Period></MPD>"""
    }
}
