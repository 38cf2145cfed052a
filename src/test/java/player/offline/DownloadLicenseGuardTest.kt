/*
 * Checks the guard that gates downloads on the player licence key. Construction fails when the
 * application metadata declares no key. A key that the local licensing server refuses makes the
 * guard post a "License Error" notification, stop the service and keep the download registry not
 * ready. The init block points the licensing endpoint at a freshly started LicensingServer through
 * a system property, so it is set before any guard is built; the server is stopped after each
 * test.
 */
package player.offline

import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import app.offline.OfflineDownloadManager2
import com.bitmovin.media3.exoplayer.offline.DownloadService
import com.bitmovin.player.api.deficiency.exception.LicenseKeyMissingException
import licensing.server.LicensingServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadLicenseGuardTest {
    /**
     * Empty concrete subclass so Robolectric can set up a DownloadService instance that the guard
     * can stop.
     */
    class Service : DownloadService()

    private val server = LicensingServer()
    private val context = RuntimeEnvironment.getApplication()
    private val service = Robolectric.setupService(Service::class.java)

    init {
        System.setProperty("eitv.licensing", server.start() + "licensing")
    }

    @After
    fun stop() = server.stop()

    /**
     * Replaces the application's whole metadata bundle with one holding only PLAYER_LICENSE_KEY;
     * passing null stores a null value, so the key reads as absent.
     */
    private fun declareKey(key: String?) {
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("PLAYER_LICENSE_KEY", key) }
    }

    @Test
    fun withoutAKeyNoGuardIsMade() {
        declareKey(null)
        assertThrows(LicenseKeyMissingException::class.java) { DownloadLicenseGuard(context, service, "downloads", 7) }
    }

    @Test
    fun aRefusedLicenceStopsDownloadsWithANotice() {
        declareKey("unlicensed-test-key")
        OfflineDownloadManager2.setDownloadAllowed(true)
        val guard = DownloadLicenseGuard(context, service, "downloads", 7)
        // Not ready right after construction even though downloads were allowed, because the
        // licence check has not answered yet.
        assertFalse(OfflineDownloadManager2.isReady())
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Each of up to 3000 rounds idles the main looper; a round sleeps 10 ms only while no
        // notification has been posted, which bounds the wait near 30 s.
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (notifications.size() > 0) return@repeat
            Thread.sleep(10)
        }
        // Id 7 is the notification id passed to the guard's constructor.
        assertEquals("License Error", shadowOf(notifications.getNotification(7)).contentTitle)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(guard.isReady() || OfflineDownloadManager2.isReady())
        // Released even though downloads were refused, so the guard's resources do not outlive the
        // test.
        guard.release()
    }
}
