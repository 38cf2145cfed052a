/*
 * Drives the offline content manager end to end against a MockWebServer that serves HLS, DASH and
 * Smooth Streaming manifests and a placeholder body for every other path, recording each requested
 * path. A test requests options, marks a video option for download, processes the options and
 * waits for the listener's completed event. The multi-quality cases then load the offline source
 * config through the player component to check that only the downloaded quality is offered.
 * Listener callbacks write into the shared events list and options field, which await polls.
 * online() must run before any download so that downloads are allowed and the device reports
 * internet.
 */
package player.offline

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.offline.OfflineDownloadManager2
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import testing.loadThroughComponent

@RunWith(RobolectricTestRunner::class)
class OfflineContentManagerTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // The path is appended to requested before matching, so every request is recorded,
            // unmatched segment paths included. The list is copy-on-write because the dispatcher
            // runs on the server's threads while the test thread reads and clears it.
            override fun dispatch(request: RecordedRequest) = when (request.path.also { requested += it!! }) {
                "/master.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow.m3u8\n")
                "/two.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.4d401e\"\nlow.m3u8\n" +
                    "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720,CODECS=\"avc1.4d401f\"\nhigh.m3u8\n")
                "/low.m3u8", "/high.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nlow0.ts\n#EXT-X-ENDLIST\n")
                "/broken.m3u8" -> MockResponse().setBody("not a playlist")
                "/vod.mpd" -> MockResponse().setBody("""<MPD type="static" mediaPresentationDuration="PT4S"><Period id="p0"><AdaptationSet contentType="video" mimeType="video/mp4">
 <SegmentTemplate timescale="1000" duration="2000" initialization="${'$'}RepresentationID${'$'}/init.mp4" media="${'$'}RepresentationID${'$'}/${'$'}Number${'$'}.m4s"/>
 <Representation id="sd" bandwidth="500000" width="640" height="360"/><Representation id="hd" bandwidth="2000000" width="1280" height="720"/></AdaptationSet></Period></MPD>""")
                "/ss/Manifest" -> MockResponse().setBody("""<SmoothStreamingMedia MajorVersion="2" Duration="40000000"><StreamIndex Type="video" Url="QualityLevels({bitrate})/Fragments(video={start time})">
 <QualityLevel Index="0" Bitrate="500000" FourCC="H264" MaxWidth="640" MaxHeight="360"/><QualityLevel Index="1" Bitrate="2000000" FourCC="H264" MaxWidth="1280" MaxHeight="720"/>
 <c d="20000000" r="2"/></StreamIndex></SmoothStreamingMedia>""")
                else -> MockResponse().setBody("segment")
            }
        }
    }
    private val context = RuntimeEnvironment.getApplication()
    private val requested = CopyOnWriteArrayList<String>()
    private val events = mutableListOf<String>()
    /**
     * Set by onOptionsAvailable; tests reset it to null before asking again so that await sees the
     * new delivery.
     */
    private var options: OfflineContentOptions? = null
    private val listener = object : OfflineContentManagerListener {
        override fun onError(sourceConfig: SourceConfig, event: ErrorEvent) { events += "error ${event.code}" }
        override fun onOptionsAvailable(sourceConfig: SourceConfig, options: OfflineContentOptions) { this@OfflineContentManagerTest.options = options }
        override fun onProgress(sourceConfig: SourceConfig, progress: Float) = Unit
        override fun onCompleted(sourceConfig: SourceConfig, options: OfflineContentOptions) { events += "completed" }
        override fun onSuspended(sourceConfig: SourceConfig) = Unit
        override fun onResumed(sourceConfig: SourceConfig) = Unit
        override fun onDrmLicenseUpdated(sourceConfig: SourceConfig) = Unit
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Every manager gets a new temporary folder, so downloads from one test never appear in
     * another.
     */
    private fun manager(path: String, type: SourceType = SourceType.Hls) = OfflineContentManagerFactory.createOfflineContentManager(SourceConfig(server.url(path).toString(), type),
        Files.createTempDirectory("offline").toFile().path, "id", listener, context, null)

    /**
     * Up to 3000 rounds of idling the main looper and sleeping 10 ms (about 30 s), so callbacks
     * posted to the main thread run; a failure reports the events gathered so far.
     */
    private fun await(condition: () -> Boolean) {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition never met; events $events")
    }

    private fun online() {
        // Stands for the licence guard granting downloads (the registry's own seam).
        OfflineDownloadManager2.setDownloadAllowed(true)
        // The device is online.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        // A Robolectric shadow gives the active network a capability set containing INTERNET.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @Test
    fun optionsReachTheListenerAndAChosenDownloadCompletes() {
        online()
        val manager = manager("/master.m3u8")
        manager.getOptions()
        await { options != null }
        // single() also asserts that the master playlist yields exactly one video option.
        val video = options!!.videoOptions.single()
        assertEquals(360, video.height)

        video.action = OfflineOptionEntryAction.Download
        manager.process(options!!)
        await { "completed" in events }
        // Cleared so that the next await waits for the second onOptionsAvailable, which must show
        // the option as Downloaded.
        options = null
        manager.getOptions()
        await { options != null }
        assertEquals(OfflineOptionEntryState.Downloaded, options!!.videoOptions.single().state)
        // Storage use is above zero only if segment bodies were written into the content's folder.
        assertTrue(manager.getUsedStorage() > 0)
        manager.release()
    }

    @Test
    fun offlinePlaybackLoadsTheDownloadedVariantAloneFromTheCacheThroughTheComponent() {
        playOfflineTheSecondVideoQuality("/two.m3u8", SourceType.Hls)
    }

    @Test
    fun offlineDashPlaybackLoadsTheDownloadedRepresentationAloneFromTheCacheThroughTheComponent() {
        // Only the chosen representation's init and media segments are downloaded.
        assertEquals(listOf("/hd/1.m4s", "/hd/2.m4s", "/hd/init.mp4", "/vod.mpd"), playOfflineTheSecondVideoQuality("/vod.mpd", SourceType.Dash))
    }

    @Test
    fun offlineSmoothPlaybackLoadsTheDownloadedQualityLevelAloneFromTheCacheThroughTheComponent() {
        // Only the chosen quality level's fragments are downloaded.
        assertEquals(listOf("/ss/Manifest", "/ss/QualityLevels(2000000)/Fragments(video=0)", "/ss/QualityLevels(2000000)/Fragments(video=20000000)"),
            playOfflineTheSecondVideoQuality("/ss/Manifest", SourceType.Smooth))
    }

    /** Downloads the second video quality, then plays the offline config; returns the requests the download made. */
    private fun playOfflineTheSecondVideoQuality(path: String, type: SourceType): List<String> {
        online()
        val manager = manager(path, type)
        manager.getOptions()
        await { options != null }
        // Cleared only after the options arrive, so the returned list holds the download's
        // requests alone. The manifest still appears in the DASH and Smooth expectations, which
        // shows that the download fetches it again.
        requested.clear()
        // Index 1 is the second quality: 720p in two.m3u8, hd in vod.mpd and the 2000000-bitrate
        // level in the Smooth manifest.
        options!!.videoOptions[1].action = OfflineOptionEntryAction.Download
        manager.process(options!!)
        await { "completed" in events }
        val downloaded = requested.sorted()
        // The offline config is restricted to the downloaded tracks and reads the content's cache: no request reaches the server.
        requested.clear()
        val source = Source.create(manager.getOfflineSourceConfig())
        loadThroughComponent(PlayerConfig(), source)
        // Both conditions must hold before the qualities are checked, because loading and the
        // quality list are read separately.
        await { source.loadingState == LoadingState.Loaded && source.availableVideoQualities.isNotEmpty() }
        // Only 720 remains, although the manifest offers 360 and 720.
        assertEquals(listOf(720), source.availableVideoQualities.map { it.height })
        // An empty list shows that offline loading made no server request at all.
        assertEquals(listOf<String>(), requested)
        manager.release()
        return downloaded
    }

    @Test
    fun aFailedPreparationReachesTheListenerAsAnError() {
        manager("/broken.m3u8").getOptions()
        await { events.isNotEmpty() }
        // Exactly one event: the error, reported by its code name, and no completed.
        assertEquals(listOf("error General"), events)
    }
}
