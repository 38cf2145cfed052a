/*
 * Runs a Smooth Streaming source against a local MockWebServer that serves one manifest, one video
 * chunk and 404 for every other path. Chunks and manifest get separate data-source stacks that
 * both record into requests, so the test can check request types and their order. The test reads
 * the manifest from the prepared timeline, creates a period and selects one track per stream. It
 * then drives loading and checks the recorded requests and the video stream's error.
 */
package smoothstreaming

import app.network.DelegatingAllocator
import chunk.NoRetryChunkStream
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.SampleStream
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.media3.exoplayer.trackselection.FixedTrackSelection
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
class SmoothStreamingSourceTest {
    private val server = MockWebServer()
    /**
     * Both stacks fill this in request order, each entry holding the request type and the URL
     * after "/ss/".
     */
    private val requests = mutableListOf<Pair<HttpRequestType, String>>()

    init {
        server.dispatcher = object : Dispatcher() {
            // Paths are matched exactly. Chunk times count in the Smooth Streaming default of 100
            // ns units, so Duration 40000000 is 4 s: video has two 2 s chunks starting at 0 and
            // 20000000, and audio has one 4 s chunk. Only quality index 1 (bitrate 2000) at time 0
            // is served.
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/ss/Manifest" -> MockResponse().setBody(
                    """<SmoothStreamingMedia MajorVersion="2" MinorVersion="0" Duration="40000000">
 <StreamIndex Type="video" Name="video" Url="QualityLevels({bitrate})/Fragments(video={start time})">
  <QualityLevel Index="0" Bitrate="1000" FourCC="H264" MaxWidth="640" MaxHeight="360"/>
  <QualityLevel Index="1" Bitrate="2000" FourCC="H264" MaxWidth="1280" MaxHeight="720"/>
  <c t="0" d="20000000"/><c d="20000000"/>
 </StreamIndex>
 <StreamIndex Type="audio" Name="audio" Url="QualityLevels({bitrate})/Fragments(audio={start time})">
  <QualityLevel Index="0" Bitrate="128" FourCC="AACL"/>
  <c t="0" d="40000000"/>
 </StreamIndex>
</SmoothStreamingMedia>""")
                "/ss/QualityLevels(2000)/Fragments(video=0)" -> MockResponse().setBody("chunk")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    @After
    fun stop() = server.shutdown()

    /**
     * The test expects chunk requests to be recorded as MediaVideo and MediaAudio, although the
     * chunk stack is built with Unknown.
     */
    private fun factory(type: HttpRequestType) = recordingDataSourceFactory(type, requests, "/ss/")

    @Test
    fun smoothManifestBecomesPeriodsWithRequestTypedChunksThatStopOnClientErrors() {
        val source = SmoothStreamingMediaSource.SmoothStreamingMediaSourceFactory(
            SmoothStreamingChunkSourceFactory(factory(HttpRequestType.Unknown)), factory(HttpRequestType.ManifestSmooth),
        ).createMediaSource(MediaItem.fromUri("http://127.0.0.1:${server.port}/ss/Manifest"))
        var timeline: Timeline? = null
        // timeline is dereferenced on the next line, so the source must deliver it before
        // prepareSource returns; otherwise !! throws NullPointerException.
        source.prepareSource({ _, t -> timeline = t }, null, PlayerId.UNSET)
        val manifest = timeline!!.getWindow(0, Timeline.Window()).manifest as SsManifest
        assertEquals(listOf("video", "audio"), manifest.streamElements.map { it.name })

        val period = source.createPeriod(MediaSource.MediaPeriodId(Any()), DelegatingAllocator(), 0)
        val groups = period.trackGroups
        val streams = arrayOfNulls<SampleStream>(2)
        // Track 1 of the video group is the bitrate 2000 level and track 0 of the audio group is
        // the 128 one, which gives the chunk paths expected below.
        period.selectTracks(arrayOf<ExoTrackSelection>(FixedTrackSelection(groups.get(0), 1), FixedTrackSelection(groups.get(1), 0)),
            BooleanArray(2), streams, BooleanArray(2), 0)
        assertEquals(listOf(NoRetryChunkStream::class.java, NoRetryChunkStream::class.java), streams.map { it!!.javaClass })

        // The video chunk loads; the second video chunk and the audio chunk get 404 and are not retried.
        period.continueLoading(0)
        period.continueLoading(0)
        assertEquals(
            listOf(
                HttpRequestType.ManifestSmooth to "Manifest",
                HttpRequestType.MediaVideo to "QualityLevels(2000)/Fragments(video=0)",
                HttpRequestType.MediaAudio to "QualityLevels(128)/Fragments(audio=0)",
                HttpRequestType.MediaVideo to "QualityLevels(2000)/Fragments(video=20000000)",
            ),
            requests,
        )
        // The 404 of the second video chunk stays with its stream and is rethrown here.
        assertEquals(404, assertThrows(HttpDataSource.InvalidResponseCodeException::class.java) { streams[0]!!.maybeThrowError() }.responseCode)
    }
}
