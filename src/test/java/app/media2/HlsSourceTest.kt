/*
 * Builds ChunklessHlsMediaSource through its HlsSourceFactory against a local server. The first
 * test checks that master and media playlists load through data sources tagged with the matching
 * HttpRequestType, that the date range in the loaded playlist parses, and that a chunkless period
 * prepares its track groups without loading any segment. The second test checks that a 404 master
 * playlist is requested once and that the tracker can rethrow the HTTP error.
 * recordingDataSourceFactory logs every transfer as a type-path pair. The tracker built inside the
 * factory is kept in a field so the test can reach it afterwards.
 */
package app.media2

import app.hls.HlsAttributeParser
import app.hls2.HlsPlaylistTracker
import app.injection.DateRangeEndResolver
import app.injection.DateRangeParserImpl
import app.injection.DateRangeResult
import app.injection.HlsDateRangeTagParser
import app.network.DelegatingAllocator
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import com.bitmovin.media3.exoplayer.hls.HlsManifest
import com.bitmovin.media3.exoplayer.hls.HlsMediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.network.HttpRequestType
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import testing.recordingDataSourceFactory
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HlsSourceTest {
    private val server = MockWebServer()
    /**
     * Filled by every data source the three factories create; the expected pairs hold paths
     * without host, port or leading slash.
     */
    private val requests = mutableListOf<Pair<HttpRequestType, String>>()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/master.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,CODECS=\"avc1.4d401f,mp4a.40.2\"\nlow/media.m3u8\n" +
                    "#EXT-X-STREAM-INF:BANDWIDTH=2000000,CODECS=\"avc1.4d401f,mp4a.40.2\"\nhigh/media.m3u8\n")
                "/low/media.m3u8" -> MockResponse().setBody(listOf("#EXTM3U", "#EXT-X-TARGETDURATION:6", "#EXT-X-PROGRAM-DATE-TIME:2024-01-01T00:00:00Z",
                    "#EXT-X-DATERANGE:ID=\"splice-1\",CLASS=\"ad\",START-DATE=\"2024-01-01T00:00:06Z\",DURATION=12.0,SCTE35-OUT=0xFC30",
                    "#EXTINF:6,", "seg1.ts", "#EXTINF:6,", "seg2.ts", "#EXT-X-ENDLIST").joinToString("\n"))
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    @After
    fun stop() = server.shutdown()

    private fun factory(type: HttpRequestType) = recordingDataSourceFactory(type, requests, "${server.port}/")

    private var tracker: HlsPlaylistTracker? = null

    private fun prepare(path: String): Pair<MediaSource, Timeline?> {
        // Segment loads would use the Unknown type. Master and variant playlists go through their
        // own typed factories, handed to the tracker below.
        val source = ChunklessHlsMediaSource.HlsSourceFactory(TypedDataSourceFactory(factory(HttpRequestType.Unknown)))
            .apply { setChunkless(true) }
            .setPlaylistTrackerFactory { _, policy, parsers ->
                HlsPlaylistTracker(DefaultHlsDataSourceFactory(factory(HttpRequestType.ManifestHlsMaster)),
                    DefaultHlsDataSourceFactory(factory(HttpRequestType.ManifestHlsVariant)), policy, parsers).also { tracker = it }
            }
            .createMediaSource(MediaItem.fromUri("http://127.0.0.1:${server.port}/$path"))
        var timeline: Timeline? = null
        // prepareSource reports the timeline through its callback. The result is read right after,
        // so it stays null when the master playlist fails.
        source.prepareSource({ _, t -> timeline = t }, null, PlayerId.UNSET)
        return source to timeline
    }

    @Test
    fun masterAndMediaPlaylistLoadThroughTheirFactoriesIntoAChunklessPeriod() {
        val (source, timeline) = prepare("master.m3u8")
        // Only the first variant's media playlist is loaded; high/media.m3u8 is never requested.
        assertEquals(listOf(HttpRequestType.ManifestHlsMaster to "master.m3u8", HttpRequestType.ManifestHlsVariant to "low/media.m3u8"), requests)
        val manifest = timeline!!.getWindow(0, Timeline.Window()).manifest as HlsManifest
        val dateRange = (DateRangeParserImpl(HlsDateRangeTagParser(HlsAttributeParser()), DateRangeEndResolver()).create(manifest.mediaPlaylist)
            as DateRangeResult.DateRangeSuccess).metadata.single()
        // SCTE35-OUT is simply one more attribute to this parser; ID, DURATION and CLASS come
        // through unchanged.
        assertEquals(Triple("splice-1", 12.0, "ad"), Triple(dateRange.id, dateRange.duration, dateRange.classLabel))

        // MediaPeriodId(Any()) uses an arbitrary period uid, and 0 is the start position in
        // microseconds.
        val period = source.createPeriod(MediaSource.MediaPeriodId(Any()), DelegatingAllocator(), 0) as HlsMediaPeriod
        var prepared = false
        period.prepare(object : MediaPeriod.Callback {
            override fun onPrepared(mediaPeriod: MediaPeriod) { prepared = true }
            override fun onContinueLoadingRequested(source: MediaPeriod) {}
        }, 0)
        // Chunkless preparation calls onPrepared from inside prepare, so the flag is already true
        // here.
        assertEquals(true, prepared)
        // Chunkless with EMSG assumed: the variants' group and a metadata group, with no segment loaded.
        assertEquals(listOf(2, 1), List(period.trackGroups.length) { period.trackGroups.get(it).length })
        // The two variants share one group of 2 formats; the second group holds 1 format, the emsg
        // metadata track.
        assertEquals("application/x-emsg", period.trackGroups.get(1).getFormat(0).sampleMimeType)
        // Both variants are muxed into one group, so there is exactly one sample stream wrapper,
        // and it is a RetryingLoadErrorHandler.
        assertEquals(RetryingLoadErrorHandler::class.java, period.sampleStreamWrappers.single().javaClass)
    }

    @Test
    fun missingMasterPlaylistIsNotRetried() {
        // The 404 leaves the timeline null, and the log holds a single master request, so no retry
        // was made.
        assertEquals(null, prepare("gone.m3u8").second)
        assertEquals(listOf(HttpRequestType.ManifestHlsMaster to "gone.m3u8"), requests)
        // The tracker keeps the primary playlist's failure and rethrows it with the server's 404
        // intact.
        assertEquals(404, assertThrows(HttpDataSource.InvalidResponseCodeException::class.java) { tracker!!.maybeThrowPrimaryPlaylistRefreshError() }.responseCode)
    }
}
