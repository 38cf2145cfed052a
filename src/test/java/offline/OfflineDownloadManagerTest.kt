/*
 * Runs a real DownloadManager from OfflineDownloadManagerFactory against a MockWebServer serving a
 * two-variant HLS stream. The download index, state files and cache all live under the app's files
 * folder. The init block sets the manager's static licence and requirements providers, and the
 * licence answer reads the mutable licensed flag, so each test decides whether downloads may
 * start. Both tests wait by polling: idle the main looper, check the manager, sleep, because
 * downloads run on a separate thread pool.
 */
package offline

import android.net.Uri
import android.os.Looper
import app.network.DataSourceFactory
import app.source2.ReadyCheck
import app.source2.SourceFactory
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.database.StandaloneDatabaseProvider
import com.bitmovin.media3.datasource.cache.CacheDataSource
import com.bitmovin.media3.datasource.cache.NoOpCacheEvictor
import com.bitmovin.media3.datasource.cache.SimpleCache
import com.bitmovin.media3.exoplayer.offline.DefaultDownloaderFactory
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadManager
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.media3.exoplayer.scheduler.Requirements
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher
import android.content.Context
import java.io.File
import java.util.concurrent.Executors
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import testing.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OfflineDownloadManagerTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // The master lists two variants, and each variant playlist names two segments after
            // its own file, so "/high.m3u8" lists high0.ts and high1.ts. Every other path answers
            // with a body naming that path.
            override fun dispatch(request: RecordedRequest) = when (val path = request.path!!) {
                "/master.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,CODECS=\"avc1.4d401f\"\nlow.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=2000000,CODECS=\"avc1.4d401f\"\nhigh.m3u8\n")
                "/low.m3u8", "/high.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\n${path.drop(1).substringBefore('.')}0.ts\n#EXTINF:4.0,\n${path.drop(1).substringBefore('.')}1.ts\n#EXT-X-ENDLIST\n")
                else -> MockResponse().setBody("segment $path")
            }
        }
    }
    private val context = RuntimeEnvironment.getApplication()
    private val folder = File(context.filesDir, "content")
    /**
     * Nothing is evicted, so everything downloaded stays in the cache until the download is
     * removed.
     */
    private val cache = SimpleCache(File(folder, "data"), NoOpCacheEvictor(), StandaloneDatabaseProvider(context))
    private var licensed = true

    init {
        OfflineDownloadManager.bitmovinLicenseProvider = object : ReadyCheck { override fun isReady() = licensed }
        OfflineDownloadManager.bitmovinRequirementsProvider = object : SourceFactory {
            override fun getSource() = Requirements(Requirements.NETWORK)
            override fun createSource(context: Context, listener: RequirementsWatcher.Listener) =
                RequirementsWatcher(context, listener, getSource())
            override fun updateRequirements(requirements: Requirements, context: Context) = Unit
        }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Each call builds a new manager over the same index, cache and state files, which lets the
     * second test see persisted state in a fresh manager.
     */
    private fun manager() = OfflineDownloadManagerFactory.create(
        context,
        EscapedTableDownloadIndex(StandaloneDatabaseProvider(context), folder.path),
        DefaultDownloaderFactory(
            CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(DataSourceFactory("ua", null) { _, _ -> }),
            Executors.newFixedThreadPool(2)
        ),
        File(folder, "state"), File(folder, ".ctn"), File(folder, ".wctn")
    )

    /**
     * Looks in both the manager's current downloads and its index, so a state held only in the
     * index is still found. Throws after about 30 seconds of polling.
     */
    private fun awaitState(manager: DownloadManager, id: String, state: Int): Download {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            manager.currentDownloads.firstOrNull { it.request.id == id && it.state == state }?.let { return it }
            manager.downloadIndex.getDownload(id)?.takeIf { it.state == state }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("download $id never reached state $state")
    }

    /**
     * Stream key (0, 0, 1) selects the second variant listed in the master, which is why only the
     * high variant's files are expected in the cache.
     */
    private fun request() = DownloadRequest.Builder("content0:0:1", Uri.parse(server.url("/master.m3u8").toString()))
        .setMimeType("application/x-mpegURL")
        .setStreamKeys(listOf(StreamKey(0, 0, 1)))
        .build()

    @Test
    fun chosenVariantIsDownloadedIntoTheCacheAndCounted() {
        val manager = manager()
        manager.addDownload(request())
        awaitState(manager, "content0:0:1", Download.STATE_COMPLETED)
        idleUntil { manager.getCompletedTaskCount() == 1 } // the index is written before the main thread hears of it

        // The master, the chosen variant's playlist and its two segments; nothing of the other variant.
        val keys = cache.keys.map { Uri.parse(it).path }.toSet()
        assertEquals(setOf("/master.m3u8", "/high.m3u8", "/high0.ts", "/high1.ts"), keys)
        assertEquals(1, manager.getCompletedTaskCount())
        // The completed count is also written to the .ctn file as text.
        assertEquals("1", File(folder, ".ctn").readText())
        assertEquals(5, manager.getCompletedTaskWeight())

        // Removing the download must empty the cache and drop the entry from the index; the loop
        // waits for both before asserting.
        manager.removeDownload("content0:0:1")
        repeat(3000) {
            if (cache.keys.isEmpty() && manager.downloadIndex.getDownload("content0:0:1") == null) return@repeat
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        assertEquals(emptySet<String>(), cache.keys)
        assertNull(manager.downloadIndex.getDownload("content0:0:1"))
    }

    @Test
    fun downloadsWaitForTheLicenceAndASuspendedManagerStaysSuspended() {
        // With the licence check answering false, the download is queued but must not start.
        licensed = false
        val manager = manager()
        manager.addDownload(request())
        awaitState(manager, "content0:0:1", Download.STATE_QUEUED)
        // The pause gives the worker threads time to start the download if they were going to; the
        // index must still show it queued.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Download.STATE_QUEUED, manager.downloadIndex.getDownload("content0:0:1")!!.state)

        val paused = mutableListOf<String>()
        manager.addStateListener(object : OfflineStateListener {
            override fun onPaused() { paused += "paused" }
            override fun onResumed() { paused += "resumed" }
        })
        // Pausing notifies the listener once and writes "Suspended" to the state file.
        manager.pauseDownloads()
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(listOf("paused"), paused)
        assertEquals("Suspended", File(folder, "state").readText())

        // A manager made again from the same files comes back paused.
        assertNotNull(manager().also { shadowOf(Looper.getMainLooper()).idle() }.takeIf { it.downloadsPaused })
    }
}
