/*
 * Checks offline download handling end to end against a local MockWebServer that serves HLS and
 * DASH manifests and segment bodies. Each test builds a handler through SourceFactory, waits for
 * preparation by driving the Robolectric main looper, then inspects the listed options. The HLS
 * test goes on to download one variant through OfflineDownloadManager2 and checks per-option state
 * and pausing. Listener callbacks are appended to a shared event list, which the tests poll and
 * assert on.
 */
package app.offline2

import android.os.Looper
import app.errors.SourceWarningCallback
import app.offline.OfflineDownloadHandler
import app.offline.OfflineDownloadManager2
import app.offline.OfflineListener
import app.source5.OfflineSource
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import downloads.SourceFactory
import java.nio.file.Files
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OfflineHandlerTest {
    /**
     * Answers by request path: a two-variant master playlist, one-segment media playlists, an
     * invalid playlist, a static DASH manifest, and a plain text body for any other path, such as
     * a segment.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // A media playlist names its only segment after its own path, so "/low.m3u8" becomes
            // "low.m3u8", then "low", and lists "low0.ts". The MPD declares four seconds with
            // two-second segments, so each representation has two segments.
            override fun dispatch(request: RecordedRequest) = when (val path = request.path!!) {
                "/master.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\nhigh.m3u8\n")
                "/low.m3u8", "/high.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\n${path.drop(1).substringBefore('.')}0.ts\n#EXT-X-ENDLIST\n")
                "/broken.m3u8" -> MockResponse().setBody("not a playlist")
                "/vod.mpd" -> MockResponse().setBody("""<MPD type="static" mediaPresentationDuration="PT4S"><Period id="p0"><AdaptationSet contentType="video" mimeType="video/mp4">
 <SegmentTemplate timescale="1000" duration="2000" initialization="i.mp4" media="${'$'}Number${'$'}.m4s"/><Representation id="sd" bandwidth="500000" width="640" height="360" codecs="avc1.4d401e"/>
 <Representation id="hd" bandwidth="2000000" width="1280" height="720" codecs="avc1.4d401f"/></AdaptationSet><AdaptationSet contentType="audio" mimeType="audio/mp4" lang="en">
 <SegmentTemplate timescale="1000" duration="2000" initialization="a.mp4" media="a${'$'}Number${'$'}.m4s"/><Representation id="en" bandwidth="128000" codecs="mp4a.40.2"/></AdaptationSet></Period></MPD>""")
                else -> MockResponse().setBody("segment $path")
            }
        }
    }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every test instance gets a fresh temporary directory, so downloads from one test do not show
     * up in another.
     */
    private val root = Files.createTempDirectory("offline").toFile().path
    /**
     * Only ready, completed and error callbacks are recorded, so assertions on this list ignore
     * progress, suspend and resume.
     */
    private val events = mutableListOf<String>()
    private val listener = object : OfflineListener {
        override fun onCompleted() { events += "completed" }
        override fun onError(code: OfflineErrorCode, message: String?, exception: Exception?) { events += "error $code" }
        override fun onSuspended() = Unit
        override fun onProgress(progress: Float) = Unit
        override fun onResumed() = Unit
        override fun onReady() { events += "ready" }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * The same root is shared by each handler and by the download manager, and the id separates
     * their stored content. The listener is attached right after creation so that the ready or
     * error outcome of preparation is recorded.
     */
    private fun handler(path: String, id: String, type: SourceType = SourceType.Hls) = SourceFactory.createSource(
        OfflineSource(SourceConfig(server.url(path).toString(), type), root, id, null),
        "ua", context, SourceWarningCallback { _, _ -> }
    ).also { it.addListener(listener) }

    /**
     * Makes up to 3000 passes of about 10 ms each. On timeout it fails with the recorded events in
     * the message.
     */
    private fun await(condition: () -> Boolean) {
        repeat(3000) {
            // Work posted to the main looper runs only when the looper is idled here, so without
            // this the callbacks would never fire.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition never met; events $events")
    }

    @Test
    fun hlsOptionsAreListedAndAChosenVariantIsDownloaded() {
        // The licence guard grants downloads.
        OfflineDownloadManager2.setDownloadAllowed(true)
        val handler = handler("/master.m3u8", "hls") as OfflineDownloadHandler
        await { handler.isPrepared() }

        val options = handler.getOptions()
        // Heights follow the variant order in the master playlist. There are no audio or text
        // options because the playlist declares no alternate renditions.
        assertEquals(listOf(360, 720), options.videoOptions.map { it.height })
        assertTrue(options.audioOptions.isEmpty() && options.textOptions.isEmpty())

        // Only the 720p entry is marked, so exactly one request should come back. Its single
        // stream key, "0.0.1", points at index 1, the second variant.
        options.videoOptions[1].action = OfflineOptionEntryAction.Download
        val requests = handler.getTracks(options)
        assertEquals(listOf("0.0.1"), requests.map { it.streamKeys.single().toString() })
        // The manager is looked up with the same URL, root and id as the handler, so its downloads
        // update the state that the handler reports.
        val manager = OfflineDownloadManager2.getOrCreateManager(
            OfflineSource(SourceConfig(server.url("/master.m3u8").toString(), SourceType.Hls), root, "hls", null), context, "ua")
        requests.forEach { manager.addDownload(it) }

        await { "completed" in events }
        // Only the chosen variant counts as downloaded. The 360p entry, which was never requested,
        // stays not downloaded.
        assertEquals(OfflineOptionEntryState.Downloaded, handler.getOptions().videoOptions[1].state)
        assertEquals(OfflineOptionEntryState.NotDownloaded, handler.getOptions().videoOptions[0].state)
        // Pausing and resuming go through the global calls, and the result is read back from this
        // manager's flag.
        OfflineDownloadManager2.pauseAll()
        assertTrue(manager.downloadsPaused)
        OfflineDownloadManager2.resumeAll()
        assertFalse(manager.downloadsPaused)
        handler.release()
    }

    @Test
    fun dashOptionsAreListedFromTheServedManifest() {
        // Downloads are never started here, so listing options only needs the manifest to be
        // fetched and parsed.
        val handler = handler("/vod.mpd", "dash", SourceType.Dash) as OfflineDownloadHandler
        await { handler.isPrepared() }
        val options = handler.getOptions()
        // Video heights come from the sd and hd representations. Audio comes from the single
        // adaptation set tagged "en".
        assertEquals(listOf(360, 720), options.videoOptions.map { it.height })
        assertEquals(listOf("en"), options.audioOptions.map { it.language })
        handler.release()
    }

    @Test
    fun aManifestThatDoesNotParseFailsPreparation() {
        val handler = handler("/broken.m3u8", "broken")
        // Waiting for a non-empty event list as well makes sure the error callback has been
        // delivered, not just the failed state set.
        await { handler.isFailed() && events.isNotEmpty() }
        // A single event means a failed preparation reports only the error and never reports ready
        // first.
        assertEquals(listOf("error General"), events)
    }
}
