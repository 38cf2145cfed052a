/*
 * Builds download-progress notifications under Robolectric from hand-made download states and
 * reads the results back through the notification's extras and flags. The helpers fix every
 * argument except the states and the pending count, so each check varies only those two inputs.
 */
package downloads

import android.app.Notification
import app.offline.state.BitmovinDownloadState
import app.source5.OfflineSource
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DownloadNotificationTest {
    private val context = RuntimeEnvironment.getApplication()
    private val source = OfflineSource(SourceConfig("http://localhost/a.m3u8", SourceType.Hls), "/tmp", "id", null)

    /**
     * Every state shares one offline source, a title and a last argument of 1; only the entry
     * state and the percent change between calls.
     */
    private fun state(state: OfflineOptionEntryState, percent: Float) = BitmovinDownloadState(source, "t", state, percent, 1)

    private fun progress(vararg states: BitmovinDownloadState, pending: Int = 0) =
        DownloadNotificationBuilder.buildDownloadProgress(context, android.R.drawable.stat_sys_download, "downloads", null, null, arrayOf(*states), pending)

    @Test
    fun progressAveragesActiveDownloadsAndPendingSourcesAndSuspendedShowsNoBar() {
        val active = progress(state(OfflineOptionEntryState.Downloading, 40f), state(OfflineOptionEntryState.Downloaded, 100f),
            state(OfflineOptionEntryState.Downloading, -1f), pending = 1)
        assertEquals("Downloading", active.extras.getString(Notification.EXTRA_TITLE))
        // The two known percents alone average to 70, so the expected 46 shows that the entry at
        // -1 percent and the one pending source also count toward the figure.
        assertEquals(46, active.extras.getInt(Notification.EXTRA_PROGRESS))
        assertTrue(active.flags and Notification.FLAG_ONGOING_EVENT != 0)

        val suspended = progress(state(OfflineOptionEntryState.Suspended, 10f))
        assertEquals("Downloads paused", suspended.extras.getString(Notification.EXTRA_TITLE))
        // With only a suspended entry the title changes and no progress value is set at all, not
        // even zero.
        assertFalse(suspended.extras.containsKey(Notification.EXTRA_PROGRESS))
    }
}
