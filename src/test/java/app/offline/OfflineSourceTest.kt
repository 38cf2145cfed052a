/*
 * Unit tests for three offline pieces, each used directly with no player: an OfflineSource, a
 * VideoOptionEntry and a DownloadStateStore. The source is sent through a Parcel and through JSON
 * with SourceItemSerializer. The entry is checked for which actions its state accepts. The store
 * is written through one instance and read back through a second one over the same three files.
 * All files live under a new temporary directory, and JUnit builds a fresh instance per test, so
 * no state carries from one test to the next.
 */
package app.offline

import android.os.Parcel
import app.offline.options.VideoOptionEntry
import app.serializers.SourceItemSerializer
import app.source2.DownloadStateStore
import app.source5.OfflineSource
import app.storage.DownloadManagerState
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.deficiency.exception.IllegalOperationException
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import downloads.trackDataFile
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.json.JsonProvider

@RunWith(RobolectricTestRunner::class)
class OfflineSourceTest {
    private val root = Files.createTempDirectory("offline").toFile()
    private val source = OfflineSource(SourceConfig("http://127.0.0.1/a.mpd", SourceType.Dash, title = "A"), root.path, "id 1", null)

    @Test
    fun offlineSourceKeepsItsFolderAcrossParcelAndJson() {
        // trackDataFile resolves to a file one folder below root, and the folder and the file are
        // named from the same string.
        assertEquals(File(root, "aWQgMQ/aWQgMQ-data"), source.trackDataFile)
        // setDataPosition(0) rewinds the parcel after writing; without it, createFromParcel would
        // start reading after the written data.
        val parcel = Parcel.obtain().apply { source.writeToParcel(this, 0); setDataPosition(0) }
        val fromParcel = OfflineSource.CREATOR.createFromParcel(parcel)
        assertEquals(source, fromParcel)
        assertEquals("A", fromParcel.sourceConfig.title)
        val json = JsonProvider.json.encodeToString(SourceItemSerializer, source)
        val fromJson = JsonProvider.json.decodeFromString(SourceItemSerializer, json)
        // Only contentId and rootFolder are compared after the JSON round trip, not the whole
        // object as with the parcel.
        assertEquals(listOf(source.contentId, source.rootFolder), listOf(fromJson.contentId, fromJson.rootFolder))
    }

    @Test
    fun actionsAreCheckedAgainstTheEntryState() {
        // The entry starts out Downloaded, so it may be deleted but not downloaded again.
        val entry = VideoOptionEntry("v", 1, null, null, null, 1, 1, 1f, StreamKey(0, 0, 0), OfflineOptionEntryState.Downloaded)
        try {
            // The assignment is refused with IllegalOperationException, which is swallowed so the
            // next line can check that the action stayed null.
            entry.action = OfflineOptionEntryAction.Download
        } catch (expected: IllegalOperationException) {
        }
        assertNull(entry.action)
        entry.action = OfflineOptionEntryAction.Delete
        assertEquals(OfflineOptionEntryAction.Delete, entry.action)
    }

    @Test
    fun downloadStateOutlivesTheStoreUntilReloaded() {
        val files = listOf("ctn", "wctn", "state").map { File(root, it) }
        DownloadStateStore(files[0], files[1], files[2]).apply {
            setState(DownloadManagerState.Suspended)
            incrementCompletedTaskCount()
            addCompletedTaskWeight(4)
        }
        // A second store over the same three files reads back Suspended, 1 and 4, so the values
        // were written to the files and not only held by the first instance.
        val store = DownloadStateStore(files[0], files[1], files[2])
        assertEquals(listOf<Any>(DownloadManagerState.Suspended, 1, 4), listOf(store.getState(), store.getCompletedTaskCount(), store.getCompletedTaskWeight()))
        // After reloadState the same store reports Resumable with both counters at zero, whatever
        // the files held before.
        store.reloadState()
        assertEquals(listOf<Any>(DownloadManagerState.Resumable, 0, 0), listOf(store.getState(), store.getCompletedTaskCount(), store.getCompletedTaskWeight()))
    }
}
