/*
 * Loads an HLS master playlist from a local MockWebServer through the full player component and
 * checks what the Source reports. It expects one video quality per EXT-X-STREAM-INF variant and
 * two MetadataParsed events: one for the EXT-X-DATERANGE tag and one for the EXT-X-SCTE35 tag.
 * Both tags live only in the low variant's media playlist. The first assertion waits through
 * idleUntil for both counts before the details are read.
 */
package app.hls

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import com.bitmovin.player.api.metadata.scte.ScteMessage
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
class HlsPlaylistTrackingThroughComponentTest {
    /**
     * The dispatcher maps request paths to fixed playlists; the server belongs to the test
     * instance and stop shuts it down.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Only the master and the low media playlist have bodies; mid, high, the audio
            // rendition and every segment get 404.
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/master.m3u8" -> MockResponse().setBody(listOf("#EXTM3U",
                    "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=YES,URI=\"audio/en.m3u8\"",
                    "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.4d401f,mp4a.40.2\",AUDIO=\"aud\"", "low/media.m3u8",
                    "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720,CODECS=\"avc1.4d401f,mp4a.40.2\",AUDIO=\"aud\"", "mid/media.m3u8",
                    "#EXT-X-STREAM-INF:BANDWIDTH=4000000,RESOLUTION=1920x1080,CODECS=\"avc1.640028,mp4a.40.2\",AUDIO=\"aud\"", "high/media.m3u8").joinToString("\n"))
                "/low/media.m3u8" -> MockResponse().setBody(listOf("#EXTM3U", "#EXT-X-TARGETDURATION:6", "#EXT-X-PROGRAM-DATE-TIME:2024-01-01T00:00:00Z",
                    "#EXT-X-DATERANGE:ID=\"ad-1\",CLASS=\"ad\",START-DATE=\"2024-01-01T00:00:06Z\",DURATION=12.0",
                    "#EXTINF:6,", "seg1.ts", "#EXT-X-SCTE35:CUE=\"/DAlAAAA=\"", "#EXTINF:6,", "seg2.ts", "#EXT-X-ENDLIST").joinToString("\n"))
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun anHlsSourceListsItsVariantsAsQualitiesAndReportsItsDateRangeAndScteTags() {
        val source = Source.create(SourceConfig(server.url("/master.m3u8").toString(), SourceType.Hls))
        val parsed = mutableListOf<SourceEvent.MetadataParsed>()
        source.on(SourceEvent.MetadataParsed::class) { parsed += it }
        loadThroughComponent(PlayerConfig(), source)

        // The period prepares its track groups from the master playlist (no chunk is loaded): one quality per variant.
        assertEquals(true, idleUntil { source.availableVideoQualities.size == 3 && parsed.size == 2 })
        // Pairs are bitrate to height, in master-playlist order, taken from BANDWIDTH and
        // RESOLUTION: 800000 with 360, 2000000 with 720, 4000000 with 1080.
        assertEquals(listOf(800000 to 360, 2000000 to 720, 4000000 to 1080), source.availableVideoQualities.map { it.bitrate to it.height })
        // The date range starts 6 s after the playlist's program date time; the SCTE cue, alone in its tag, keeps its value whole.
        val dateRange = parsed.single { it.type == "DATERANGE" }.metadata.entries.single() as DateRangeMetadata
        // Through the component, startDate is relative to the program date time (6.0).
        // DateRangeParsingTest instead gets absolute seconds from the parser alone. DURATION=12.0
        // passes through as it is.
        assertEquals(Triple("ad-1", 6.0, 12.0), Triple(dateRange.id, dateRange.startDate, dateRange.duration))
        val scte = parsed.single { it.type == "SCTE" }.metadata
        // The SCTE tag comes after seg1, so it precedes seg2, which starts after seg1's 6 s; hence
        // startTime 6.0. The attribute name and its value form one ScteMessage.
        assertEquals(listOf(ScteMessage("CUE", "/DAlAAAA=")) to 6.0, scte.entries to scte.startTime)
    }
}
