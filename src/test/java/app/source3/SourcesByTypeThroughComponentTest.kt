/*
 * Loads HLS, progressive MP4 and Smooth Streaming sources through the player component against a
 * mock server. It checks which paths are requested, when load events fire, and what duration,
 * qualities and tracks each source reports. Every request path is recorded before the response is
 * chosen. The HLS test also plays, seeks near the end and advances the main looper's clock until
 * playback stops.
 */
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
import testing.mp4

@RunWith(RobolectricTestRunner::class)
class SourcesByTypeThroughComponentTest {
    /**
     * MockWebServer dispatches on its own threads while the test reads this list, hence the
     * synchronized wrapper.
     */
    private val paths = java.util.Collections.synchronizedList(mutableListOf<String>())
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path.also { paths += it!! }) {
                "/master.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,CODECS=\"avc1.4d401f,mp4a.40.2\"\nlow/media.m3u8\n" +
                    "#EXT-X-STREAM-INF:BANDWIDTH=2000000,CODECS=\"avc1.4d401f,mp4a.40.2\"\nhigh/media.m3u8\n")
                "/low/media.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXTINF:6,\nseg1.ts\n#EXTINF:6,\nseg2.ts\n#EXT-X-ENDLIST")
                "/video.mp4" -> MockResponse().setBody(okio.Buffer().write(mp4(version = 0, timescale = 90000, duration = 841500)))
                "/v1.mp4" -> MockResponse().setBody(okio.Buffer().write(mp4(version = 1, timescale = 600, duration = 4230)))
                "/ss/Manifest" -> MockResponse().setBody("""<SmoothStreamingMedia MajorVersion="2" MinorVersion="0" Duration="40000000">
 <StreamIndex Type="video" Name="video" Url="QualityLevels({bitrate})/Fragments(video={start time})">
  <QualityLevel Index="0" Bitrate="1000" FourCC="H264" MaxWidth="640" MaxHeight="360"/><c t="0" d="40000000"/></StreamIndex>
 <StreamIndex Type="audio" Name="audio" Language="ita" Url="QualityLevels({bitrate})/Fragments(audio={start time})">
  <QualityLevel Index="0" Bitrate="96000" FourCC="AACL"/><c t="0" d="40000000"/></StreamIndex></SmoothStreamingMedia>""")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun anHlsVodSourceConfigLoadsItsPlaylistsThroughTheComponentReportsLoadedAndItsDurationSeeksAndEnds() {
        val source = Source.create(SourceConfig(server.url("/master.m3u8").toString(), SourceType.Hls))
        val events = mutableListOf<String>()
        source.on(SourceEvent.Load::class) { events += "Load" }
        source.on(SourceEvent.Loaded::class) { events += "Loaded" }
        val player = loadThroughComponent(PlayerConfig(), source)

        assertEquals(true, idleUntil { source.loadingState == LoadingState.Loaded })
        // The media source creator builds the HLS source: its tracker loads the master, then the first variant.
        assertEquals(listOf("/master.m3u8", "/low/media.m3u8"), paths)
        // The start (Load) comes before the timeline's Loaded, as media3 reports a timeline after prepare returns.
        assertEquals(listOf("Load", "Loaded"), events)
        // The media playlist ends (EXT-X-ENDLIST): its window lasts its two 6 s segments, a seek moves within it and play stops at its end.
        assertEquals(12.0, player.ad.duration, 0.01)
        player.play()
        // 10 s lies inside the 12 s window, leaving 2 s to play.
        player.seek(10.0)
        assertEquals(true, idleUntil { player.isPlaying && player.currentTime >= 10.0 })
        // Advancing the clock by 3 s carries playback from 10 s past the 12 s end.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertEquals(true, idleUntil { !player.isPlaying })
    }

    @Test
    fun progressiveAndSmoothStreamingSourceConfigsLoadThroughTheComponentAndReportLoaded() {
        // The Smooth Streaming source is built from its manifest: its one video quality level is the source's video quality,
        // its audio stream index (language on the StreamIndex) the source's audio track.
        // A progressive MP4's duration is its movie header's (mvhd, version 0 and 1).
        for ((path, type, bitrates, duration) in listOf(listOf("/video.mp4", SourceType.Progressive, listOf<Any>(), 9.35),
                listOf("/v1.mp4", SourceType.Progressive, listOf<Any>(), 7.05), listOf("/ss/Manifest", SourceType.Smooth, listOf(1000, "ita"), 4.0))) {
            paths.clear()
            val source = Source.create(SourceConfig(server.url(path as String).toString(), type as SourceType))
            loadThroughComponent(PlayerConfig(), source)
            // Also waiting for a recorded path makes sure the first request has been logged before
            // it is read.
            assertEquals(true, idleUntil { source.loadingState == LoadingState.Loaded && paths.isNotEmpty() })
            assertEquals(path, paths.first())
            // Video bitrates and audio languages are joined into one list; the MP4s have neither,
            // so an empty list is expected.
            assertEquals(bitrates, source.availableVideoQualities.map { it.bitrate } + source.availableAudioTracks.map { it.language })
            // The wait's result is ignored, but the next line asserts the exact value, so a
            // mismatch still fails.
            idleUntil { source.duration == duration }
            assertEquals(duration, source.duration)
        }
    }
}
