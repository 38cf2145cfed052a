/*
 * Loads DASH manifests from a local mock server through the custom DASH factory and checks which
 * requests are made with which request type, how the live clock is synchronized, and that a client
 * error on the manifest fails at once. load builds a fresh factory per call with an optional live
 * configuration, prepares the source and returns it with the timeline that prepareSource reported.
 * Each request is recorded with its type into requests, and load clears that list so each
 * assertion sees a single load.
 */
package app.dash

import android.os.SystemClock
import app.network.DelegatingAllocator
import chunk.NoRetryChunkStream
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.dash.DashMediaSource
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.SampleStream
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.media3.exoplayer.trackselection.FixedTrackSelection
import com.bitmovin.player.api.network.HttpRequestType
import java.time.Instant
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import testing.recordingDataSourceFactory
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashSourceTest {
    private val server = MockWebServer()
    private val requests = mutableListOf<Pair<HttpRequestType, String>>()
    /**
     * Server time ten seconds after the manifest's availabilityStartTime; the time endpoint
     * returns it, so a window synced by it spans 10 s.
     */
    private val serverTimeMs = Instant.parse("2024-01-01T00:00:10Z").toEpochMilli()

    init {
        // Any path not listed, missing.mpd included, is answered with 403.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/dash/live.mpd" -> MockResponse().setBody(
                    """<MPD type="dynamic" availabilityStartTime="2024-01-01T00:00:00Z" minBufferTime="PT2S">
 <Period id="p0" start="PT0S">
  <AdaptationSet id="1" contentType="video" mimeType="video/mp4">
   <SegmentTemplate timescale="1000" duration="2000" startNumber="1" initialization="${'$'}RepresentationID${'$'}/init.mp4" media="${'$'}RepresentationID${'$'}/${'$'}Number${'$'}.m4s"/>
   <Representation id="v1" bandwidth="1000" width="640" height="360" codecs="avc1.4d401e"/>
  </AdaptationSet>
 </Period>
 <UTCTiming schemeIdUri="urn:mpeg:dash:utc:http-iso:2014" value="http://127.0.0.1:${server.port}/dash/time"/>
</MPD>""")
                "/dash/time" -> MockResponse().setBody(Instant.ofEpochMilli(serverTimeMs).toString())
                "/dash/v1/init.mp4", "/dash/v1/1.m4s" -> MockResponse().setBody("chunk")
                else -> MockResponse().setResponseCode(403)
            }
        }
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Each data source built here records its request type and the path below /dash/ into
     * requests.
     */
    private fun factory(type: HttpRequestType) = recordingDataSourceFactory(type, requests, "/dash/")

    private fun load(path: String, provider: CustomDashMediaSource2.LiveConfiguration?): Pair<DashMediaSource, DashMediaSource.DashTimeline?> {
        requests.clear()
        // Media loads use a factory typed Unknown and manifest loads one typed ManifestDash; the
        // live configuration may be null.
        val factory = CustomDashMediaSource2.CustomDashFactory(
            CustomDashMediaSource.DashMediaSourceFactory(factory(HttpRequestType.Unknown)), factory(HttpRequestType.ManifestDash),
        ).apply { setLiveEdgeProvider(provider) }
        val source = factory.createMediaSource(MediaItem.fromUri("http://127.0.0.1:${server.port}/dash/$path"))
        var timeline: Timeline? = null
        // The listener keeps the last timeline reported; it stays null if none arrives before the
        // return, as for a failed manifest.
        source.prepareSource({ _, t -> timeline = t }, null, PlayerId.UNSET)
        return source to timeline as DashMediaSource.DashTimeline?
    }

    /**
     * The test picks the live flag; the target offset is always 1234 ms.
     */
    private fun provider(live: Boolean) = object : CustomDashMediaSource2.LiveConfiguration {
        override fun isLive() = live
        override fun getTargetOffset() = 1234L
    }

    @Test
    fun liveManifestSyncsItsClockByUtcTimingOrTheLiveEdgeProviderAndLoadsTypedChunks() {
        // Without a provider the UTC timing element is fetched: the live window ends at the server's time.
        val (source, timeline) = load("live.mpd", null)
        assertEquals(listOf(HttpRequestType.ManifestDash to "live.mpd", HttpRequestType.ManifestDash to "time"), requests)
        // Offset plus elapsed realtime must equal the server's time exactly, so the clock comes
        // from the timing response and not from the device.
        assertEquals(serverTimeMs, timeline!!.elapsedRealtimeEpochOffsetMs + SystemClock.elapsedRealtime())
        // Window duration is server time minus availabilityStartTime: 10 s, or 10,000,000 µs.
        assertEquals(10_000_000L, timeline.windowDurationUs)

        val period = source.createPeriod(MediaSource.MediaPeriodId(timeline.getPeriod(0, Timeline.Period(), true).uid), DelegatingAllocator(), 0)
        assertEquals(CustomDashChunkSource::class.java, period.javaClass)
        val streams = arrayOfNulls<SampleStream>(1)
        period.selectTracks(arrayOf<ExoTrackSelection>(FixedTrackSelection(period.trackGroups.get(0), 0)), BooleanArray(1), streams, BooleanArray(1), 0)
        // The period is the custom chunk source, and the stream for its one selected track is a
        // NoRetryChunkStream.
        assertEquals(NoRetryChunkStream::class.java, streams[0]!!.javaClass)
        requests.clear()
        period.continueLoading(0)
        period.continueLoading(0)
        // Two loads from position 0 fetch the initialization segment, then segment 1; both are
        // typed MediaVideo although the media factory was built with Unknown, so the type comes
        // from the chunk path.
        assertEquals(listOf(HttpRequestType.MediaVideo to "v1/init.mp4", HttpRequestType.MediaVideo to "v1/1.m4s"), requests)

        // A live provider's target offset replaces the timing element.
        val (_, providedLive) = load("live.mpd", provider(true))
        // With a live provider the time endpoint is never requested, and the provider's 1234
        // becomes the epoch offset unchanged.
        assertEquals(listOf(HttpRequestType.ManifestDash to "live.mpd"), requests)
        assertEquals(1234L, providedLive!!.elapsedRealtimeEpochOffsetMs)

        // For content the provider calls not live, the manifest carries the injected timing element instead.
        val (_, injected) = load("live.mpd", provider(false))
        assertEquals(listOf(HttpRequestType.ManifestDash to "live.mpd"), requests)
        // The injected scheme id replaces the manifest's own timing element, and the offset is
        // again the provider's 1234.
        assertEquals("bitmovin:utc:injection", (injected!!.manifest as DashManifest).utcTiming.schemeIdUri)
        assertEquals(1234L, injected.elapsedRealtimeEpochOffsetMs)
    }

    @Test
    fun clientErrorOnTheManifestIsNotRetried() {
        val (_, timeline) = load("missing.mpd", null)
        // The 403 on the manifest leads to a single request and no timeline.
        assertEquals(listOf(HttpRequestType.ManifestDash to "missing.mpd"), requests)
        assertNull(timeline)
    }
}
