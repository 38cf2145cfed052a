/*
 * Exercises offline DRM licence handling for a DASH source whose manifest embeds a PSSH box. A
 * MockWebServer answers /licence with a numbered body and records each request body. The first
 * test downloads a licence and checks the stored drm file and the reported durations. It then
 * records a completed track so that a renewal is skipped, and releases the licence, which makes a
 * second server request and deletes the file. The second test drives DrmLicenseUpdater directly
 * with a finished download and expects one licence fetch and no error. Listener callbacks count
 * licence updates and collect errors, and info messages go to the same list that await polls.
 */
package player.offline

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import app.source5.OfflineSource
import app.trackkeys.DashTrackKey
import app.tracks.TrackState
import app.tracks.TrackStateStore
import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadProgress
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import downloads.DownloadRange
import com.bitmovin.media3.extractor.mp4.PsshAtomUtil
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import downloads.drmFile
import downloads.trackDataFile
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
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class OfflineLicenceManagerTest {
    /**
     * Base64 of a PSSH atom for C.WIDEVINE_UUID carrying the bytes of "kid"; it is placed in the
     * manifest's cenc:pssh element so the content is treated as protected.
     */
    private val pssh = Base64.encodeToString(PsshAtomUtil.buildPsshAtom(C.WIDEVINE_UUID, "kid".toByteArray()), Base64.NO_WRAP)
    private val licenceRequests = mutableListOf<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/a.mpd" -> MockResponse().setBody("""<MPD xmlns:cenc="urn:mpeg:cenc:2013" type="static" mediaPresentationDuration="PT4S"><Period id="p0">
  <AdaptationSet mimeType="video/mp4"><ContentProtection schemeIdUri="urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"><cenc:pssh>$pssh</cenc:pssh></ContentProtection>
   <SegmentTemplate media="v_${'$'}Number${'$'}.m4s" duration="2"/><Representation id="v1" bandwidth="1000"/></AdaptationSet></Period></MPD>""")
                "/licence" -> MockResponse().setBody("licence-${licenceRequests.size}").also { licenceRequests += request.body.readUtf8() }
                else -> MockResponse().setResponseCode(404)
            }
        }
    }
    private val context = RuntimeEnvironment.getApplication()
    private val folder = Files.createTempDirectory("offline").toFile()
    /**
     * Incremented by onDrmLicenseUpdated; the first test expects 1 after the download and 2 after
     * the release.
     */
    private var updates = 0
    private val infos = mutableListOf<String>()
    private val listener = object : OfflineContentManagerListener {
        override fun onError(sourceConfig: SourceConfig, event: ErrorEvent) { infos += "error ${event.code}" }
        override fun onOptionsAvailable(sourceConfig: SourceConfig, options: OfflineContentOptions) = Unit
        override fun onProgress(sourceConfig: SourceConfig, progress: Float) = Unit
        override fun onCompleted(sourceConfig: SourceConfig, options: OfflineContentOptions) = Unit
        override fun onSuspended(sourceConfig: SourceConfig) = Unit
        override fun onResumed(sourceConfig: SourceConfig) = Unit
        override fun onDrmLicenseUpdated(sourceConfig: SourceConfig) { updates++ }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Up to 3000 rounds of idling the main looper and sleeping 10 ms; a failure reports the
     * collected infos.
     */
    private fun await(condition: () -> Boolean) {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition never met; infos $infos")
    }

    @Test
    fun anOfflineLicenceIsDownloadedKeptWhileItLastsAndReleased() {
        // The device must report internet before the licence download.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The WidevineConfig licence URL points at the same mock server, so licence calls land in
        // licenceRequests.
        val config = SourceConfig(server.url("/a.mpd").toString(), SourceType.Dash).apply { drmConfig = WidevineConfig(server.url("/licence").toString()) }
        val manager = OfflineContentManagerFactory.createOfflineContentManager(config, folder.path, "id", listener, context, null)
        // Info messages share the infos list with error entries, so await can match the skip
        // message.
        manager.on(OfflineEvent.Info::class) { infos += it.message }

        manager.downloadLicense()
        await { updates == 1 }
        // Built from the same config, folder and id as the manager, so it resolves the same drm
        // file and track data file.
        val source = OfflineSource(config, folder.path, "id", null)
        val drmFile = source.drmFile
        assertTrue(drmFile.exists())
        assertEquals(1, licenceRequests.size)
        assertEquals(DrmLicenseInformation(Long.MAX_VALUE, Long.MAX_VALUE), manager.getRemainingOfflineLicenseDuration())

        // With a downloaded track, a renewal is skipped while the licence lasts.
        TrackStateStore(source.trackDataFile).save(TrackState(DashTrackKey(0, 0, 0, C.TRACK_TYPE_VIDEO), Download.STATE_COMPLETED))
        // The track state saved just above marks video track (0,0,0) as completed, so the renewal
        // only logs the skip message.
        manager.renewOfflineLicense()
        await { "Skip license update because of enough remaining license duration" in infos }
        // Still one request: the skipped renewal never reached the server.
        assertEquals(1, licenceRequests.size)

        // The checks that follow do not await, so the test expects the second request, the file
        // deletion and the second update to be done when releaseLicense returns.
        manager.releaseLicense()
        assertEquals(2, licenceRequests.size)
        assertFalse(drmFile.exists())
        assertEquals(2, updates)
        manager.release()
    }

    @Test
    fun aFinishedDownloadFetchesItsLicence() {
        val config = SourceConfig(server.url("/a.mpd").toString(), SourceType.Dash).apply { drmConfig = WidevineConfig(server.url("/licence").toString()) }
        val source = OfflineSource(config, folder.path, "id", null)
        val errors = mutableListOf<Any>()
        // The error callback's second argument is the code, which is collected into errors.
        val updater = DrmLicenseUpdater().apply { configure(Handler(Looper.getMainLooper()), "agent") { _, code, _ -> errors += code } }
        // One DASH video track range at (0,0,0); the URI is empty and the data is null.
        val request = DownloadRequest("v", Uri.EMPTY, "application/dash+xml", listOf(DownloadRange(0, 0, 0, C.TRACK_TYPE_VIDEO)), null)
        // In media3's Download the arguments after the state are start time, update time, content
        // length (-1 unset), stop reason and failure reason; STATE_COMPLETED marks the download as
        // finished.
        updater.onDownloadFinished(source, Download(request, Download.STATE_COMPLETED, 0, 0, -1, 0, 0, DownloadProgress()), context)
        // A single idle runs the work posted to the main-looper handler before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(source.drmFile.exists())
        // Pairs the request count with the errors so that one assertion reports both.
        assertEquals(1 to emptyList<Any>(), licenceRequests.size to errors)
    }
}
