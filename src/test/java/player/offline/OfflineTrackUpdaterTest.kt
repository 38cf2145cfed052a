/*
 * Checks that OfflineTrackUpdater writes per-track download states into the source's track data
 * file and drops them on removal. Updates are posted to a main-looper Handler, so each step idles
 * the looper before reading the file back through TrackStateStore with every known source factory.
 * Entries are compared as encoded track keys paired with download state codes.
 */
package player.offline

import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.source5.OfflineSource
import app.tracks.TrackStateStore
import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadProgress
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import downloads.DownloadRange
import downloads.SourceFactory
import downloads.trackDataFile
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OfflineTrackUpdaterTest {
    private val source = OfflineSource(SourceConfig("http://localhost/master.m3u8", SourceType.Hls),
        Files.createTempDirectory("offline").toFile().path, "id", null)

    /**
     * Only the state and the track ranges vary between calls; the request id, URI and mime type
     * are fixed.
     */
    private fun download(state: Int, vararg keys: DownloadRange) =
        Download(DownloadRequest("id0:0:0", Uri.EMPTY, "application/x-mpegURL", keys.toList(), null), state, 0, 0, -1, 0, 0, DownloadProgress())

    private fun stored() = TrackStateStore(source.trackDataFile).load(*SourceFactory.sourceFactories)
        .map { it.trackKey().encode() to it.stateCode }

    @Test
    fun finishedDownloadsStoreTheirTrackStatesAndRemovalsDropThem() {
        val updater = OfflineTrackUpdater(Handler(Looper.getMainLooper()))
        val video = DownloadRange(0, 0, 1, C.TRACK_TYPE_VIDEO)
        val audio = DownloadRange(0, 1, 0, C.TRACK_TYPE_AUDIO)
        updater.addTracks(source, download(Download.STATE_DOWNLOADING, video, audio))
        updater.addTracks(source, download(Download.STATE_COMPLETED, video))
        shadowOf(Looper.getMainLooper()).idle()
        // The encoded keys end in the track type (C.TRACK_TYPE_AUDIO 1, C.TRACK_TYPE_VIDEO 2).
        // Video has one entry, not two, so the completed state replaced the downloading one and
        // now comes after audio.
        assertEquals(listOf("hls 0 1 0 1" to Download.STATE_DOWNLOADING, "hls 0 0 1 2" to Download.STATE_COMPLETED), stored())

        updater.removeTracks(source, download(Download.STATE_REMOVING, audio))
        shadowOf(Looper.getMainLooper()).idle()
        // Removing the audio range drops only its entry, and video keeps its completed state.
        assertEquals(listOf("hls 0 0 1 2" to Download.STATE_COMPLETED), stored())
    }
}
