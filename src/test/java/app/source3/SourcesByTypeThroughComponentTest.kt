package app.source3

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import testing.loadThroughComponent

@RunWith(RobolectricTestRunner::class)
class SourcesByTypeThroughComponentTest {
    private val paths = java.util.Collections.synchronizedList(mutableListOf<String>())
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path.also { paths += it!! }) {
                "/master.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,CODECS=\"avc1.4d401f,mp4a.40.2\"\nlow/media.m3u8\n" +
                    "#EXT-X-STREAM-INF:BANDWIDTH=2000000,CODECS=\"avc1.4d401f,mp4a.40.2\"\nhigh/media.m3u8\n")
                "/low/media.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXTINF:6,\nseg1.ts\n#EXTINF:6,\nseg2.ts\n#EXT-X-ENDLIST")
                "/video.mp4" -> MockResponse().setBody("progressive bytes")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun anHlsSourceConfigLoadsItsPlaylistsThroughTheComponentAndReportsLoaded() {
        val source = Source.create(SourceConfig(server.url("/master.m3u8").toString(), SourceType.Hls))
        val events = mutableListOf<String>()
        source.on(SourceEvent.Load::class) { events += "Load" }
        source.on(SourceEvent.Loaded::class) { events += "Loaded" }
        loadThroughComponent(PlayerConfig(), source)

        assertEquals(true, idleUntil { source.loadingState == LoadingState.Loaded })
        // The media source creator builds the HLS source: its tracker loads the master, then the first variant.
        assertEquals(listOf("/master.m3u8", "/low/media.m3u8"), paths)
        // The start (Load) comes before the timeline's Loaded, as media3 reports a timeline after prepare returns.
        assertEquals(listOf("Load", "Loaded"), events)
    }

    @Test
    fun aProgressiveSourceConfigLoadsItsFileThroughTheComponentAndReportsLoaded() {
        val source = Source.create(SourceConfig(server.url("/video.mp4").toString(), SourceType.Progressive))
        loadThroughComponent(PlayerConfig(), source)

        assertEquals(true, idleUntil { source.loadingState == LoadingState.Loaded && paths.isNotEmpty() })
        assertEquals(listOf("/video.mp4"), paths)
    }
}
