/*
 * Drives MediaSourceFactoryProvider directly. For DASH, HLS, Smooth Streaming and progressive URLs
 * it builds a source through factories from the holder, prepares it against a local mock server,
 * and checks the source class and each recorded request. prepare clears the request log first, so
 * each assertion sees only that source's traffic. The live test compares a provider without a
 * target latency, which fetches the manifest's UTC timing URL, with one that takes the epoch
 * offset from its live configuration.
 */
package app.source3

import android.os.Handler
import android.os.Looper
import app.dash.CustomDashMediaSource2
import app.events.SourceEventEmitter
import app.media2.ChunklessHlsMediaSource
import app.network.DelegatingAllocator
import app.playback4.DefaultPlayerSettings
import app.playback5.ConfiguredLoaderTrackerFactory
import app.playback5.ErrorAwareProgressiveMediaSource
import app.playback5.PlayerProgressiveMediaSource
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.SampleStream
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.media3.exoplayer.trackselection.FixedTrackSelection
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.api.network.HttpRequestType
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.recordingDataSourceFactory
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import smoothstreaming.SmoothStreamingMediaSource

@RunWith(RobolectricTestRunner::class)
class MediaSourceFactoryProviderTest {
    private val server = MockWebServer()
    /**
     * The recording data source factories fill this list with each request's type and its path
     * relative to the server.
     */
    private val requests = mutableListOf<Pair<HttpRequestType, String>>()
    /**
     * The %s slot takes static or dynamic and %d takes the server port, so the UTCTiming element
     * points back at this server's /time path.
     */
    private val mpd = """<MPD type="%s" availabilityStartTime="2024-01-01T00:00:00Z" mediaPresentationDuration="PT4S" minBufferTime="PT2S"><Period id="p0" start="PT0S">
 <AdaptationSet id="1" contentType="video" mimeType="video/mp4"><SegmentTemplate timescale="1000" duration="2000" startNumber="1" initialization="i.mp4" media="${'$'}Number${'$'}.m4s"/>
 <Representation id="v1" bandwidth="1000" codecs="avc1.4d401e"/></AdaptationSet></Period>
 <UTCTiming schemeIdUri="urn:mpeg:dash:utc:http-iso:2014" value="http://127.0.0.1:%d/time"/></MPD>"""

    init {
        server.dispatcher = object : Dispatcher() {
            // Unknown paths answer 404, and the missing progressive file in the second test
            // depends on that.
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/vod.mpd" -> MockResponse().setBody(mpd.format("static", server.port))
                "/live.mpd" -> MockResponse().setBody(mpd.format("dynamic", server.port))
                "/time" -> MockResponse().setBody("2024-01-01T00:00:10Z")
                "/master.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nmedia.m3u8\n")
                "/media.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXTINF:6,\ns1.ts\n#EXT-X-ENDLIST")
                "/Manifest" -> MockResponse().setBody("""<SmoothStreamingMedia MajorVersion="2" MinorVersion="0" Duration="20000000">
 <StreamIndex Type="video" Name="video" Url="Q({bitrate})/F(video={start time})"><QualityLevel Index="0" Bitrate="1000" FourCC="H264"/><c t="0" d="20000000"/></StreamIndex></SmoothStreamingMedia>""")
                "/i.mp4", "/1.m4s", "/video.mp4" -> MockResponse().setBody("media")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    @After
    fun stop() = server.shutdown()

    private fun factory(type: HttpRequestType) = recordingDataSourceFactory(type, requests, "${server.port}/")

    /**
     * The assertions below show that the master HLS playlist is recorded with the first factory's
     * type and its variant with the third's.
     */
    private val holder = DataSourceFactoryHolder(factory(HttpRequestType.ManifestDash), factory(HttpRequestType.Unknown), factory(HttpRequestType.ManifestHlsVariant))
    private val settings = DefaultPlayerSettings(RuntimeEnvironment.getApplication(), PlayerConfig())
    private val trackers = ConfiguredLoaderTrackerFactory(settings)

    /**
     * The live configuration always reports live with an offset of 1234, and the DASH timeline
     * carries that offset when a target latency is given.
     */
    private fun provider(targetLatency: Double?) = MediaSourceFactoryProvider(
        settings, SourceLiveConfig(targetLatency, TargetSynchronizationConfig(1.0, 1.2f), TargetSynchronizationConfig(1.0, 0.95f), -40.0),
        object : CustomDashMediaSource2.LiveConfiguration {
            override fun isLive() = true
            override fun getTargetOffset() = 1234L
        },
        trackers, BaseUrlExclusionList(), SourceEventEmitter(Handler(Looper.getMainLooper())),
    )

    /**
     * The callback keeps the latest timeline; callers that use it expect it to be set by the time
     * prepareSource returns.
     */
    private fun prepare(factory: MediaSource.Factory, path: String): Pair<MediaSource, Timeline?> {
        requests.clear()
        val source = factory.createMediaSource(MediaItem.fromUri("http://127.0.0.1:${server.port}/$path"))
        var timeline: Timeline? = null
        source.prepareSource({ _, t -> timeline = t }, null, PlayerId.UNSET)
        return source to timeline
    }

    @Test
    fun eachTypeGetsItsSourceThroughTheHolderFactoriesAndTheLoaderTracker() {
        val provider = provider(null)
        val (dash, timeline) = prepare(provider.createDashMediaSourceFactory(holder), "vod.mpd")
        assertEquals(CustomDashMediaSource2::class.java, dash.javaClass)
        assertEquals(listOf(HttpRequestType.ManifestDash to "vod.mpd"), requests)
        // The period is created for the first period's uid, fetched with setUid true so the uid is
        // filled in.
        val period = dash.createPeriod(MediaSource.MediaPeriodId(timeline!!.getPeriod(0, Timeline.Period(), true).uid), DelegatingAllocator(), 0)
        // Fixing track 0 of the only group gives the period a single sample stream to load.
        period.selectTracks(arrayOf<ExoTrackSelection>(FixedTrackSelection(period.trackGroups.get(0), 0)), BooleanArray(1), arrayOfNulls<SampleStream>(1), BooleanArray(1), 0)
        period.continueLoading(0)
        // The expected buffered position is one segment: 2000 at timescale 1000 is 2 s, or
        // 2,000,000 µs.
        period.continueLoading(0)
        // The period's loaders come from the tracker factory: video is buffered to the first segment's end.
        assertEquals(2_000_000L, trackers.getLastCreatedTracker()!!.getPrimaryBufferedPositionUs())

        assertEquals(ChunklessHlsMediaSource::class.java, prepare(provider.createHlsMediaSourceFactory(holder), "master.m3u8").first.javaClass)
        // Both playlists load during prepare, the master first and then its only variant.
        assertEquals(listOf(HttpRequestType.ManifestDash to "master.m3u8", HttpRequestType.ManifestHlsVariant to "media.m3u8"), requests)
        assertEquals(SmoothStreamingMediaSource::class.java, prepare(provider.createSmoothMediaSourceFactory(holder), "Manifest").first.javaClass)

        val (progressive, _) = prepare(provider.createProgressiveFactory(holder), "video.mp4")
        assertEquals(PlayerProgressiveMediaSource::class.java, progressive.javaClass)
        // The progressive period is created with a fresh object as its uid, so no timeline is
        // needed.
        val file = progressive.createPeriod(MediaSource.MediaPeriodId(Any()), DelegatingAllocator(), 0)
        assertEquals(ErrorAwareProgressiveMediaSource::class.java, file.javaClass)
        file.continueLoading(0)
        // Nothing is fetched for the file until loading starts, and the single entry comes from
        // continueLoading.
        assertEquals(listOf(HttpRequestType.MediaProgressive to "video.mp4"), requests)
    }

    @Test
    fun targetLatencyHandsTheLiveEdgeToTheProviderAndClientErrorsStopProgressiveLoads() {
        // Without a target latency the UTC timing element is fetched; with one the provider's offset serves.
        prepare(provider(null).createDashMediaSourceFactory(holder), "live.mpd")
        assertEquals(listOf("live.mpd", "time"), requests.map { it.second })
        val (_, live) = prepare(provider(3.0).createDashMediaSourceFactory(holder), "live.mpd")
        assertEquals(listOf("live.mpd"), requests.map { it.second })
        // The timeline's epoch offset equals the live configuration's getTargetOffset value
        // exactly.
        assertEquals(1234L, (live as com.bitmovin.media3.exoplayer.dash.DashMediaSource.DashTimeline).elapsedRealtimeEpochOffsetMs)

        val (missing, _) = prepare(provider(null).createProgressiveFactory(holder), "gone.mp4")
        val period = missing.createPeriod(MediaSource.MediaPeriodId(Any()), DelegatingAllocator(), 0)
        period.continueLoading(0)
        // A second loading step after the 404 adds no request, so the log still holds one entry.
        period.continueLoading(0)
        assertEquals(listOf(HttpRequestType.MediaProgressive to "gone.mp4"), requests)
    }
}
