/*
 * Builds its own event emitter, deficiency reporter, player settings and license manager while it
 * is being constructed, then keeps the offline download manager's allowed flag in step with the
 * license state. Error events for a missing license key or a failed authentication turn downloads
 * off, post a notification and tell the download service that the license was denied. A
 * LicenseValidated event recomputes the flag and sends an INIT intent to the service. isReady is
 * true only while the license manager's state is Granted, and release disposes the license
 * manager.
 */
package player.offline

import android.content.Context
import android.os.Handler
import androidx.core.app.NotificationCompat
import com.bitmovin.media3.exoplayer.offline.DownloadService
import app.errors.PlayerDeficiencyService as DeficiencyReporter
import app.errors.PlayerDeficiencyReporter
import app.events.EventEmitter3
import app.events.PlayerEventHandler
import app.offline.OfflineDownloadManager2
import app.player.PlayerLicenses
import app.playback4.DefaultPlayerSettings
import app.playback4.LicenseKeyHolder
import app.playback4.PlayerSettings
import app.playback4.UrlRequestLoader
import app.res.Drawables
import app.scope.ScopeHolder
import app.source2.ReadyCheck
import com.bitmovin.media3.common.util.Log as Logger
import com.bitmovin.media3.common.util.NotificationUtil as NotificationHelper
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.exception.LicenseKeyMissingException
import com.bitmovin.player.api.event.PlayerEvent
import licensing.LicenseCallbacks
import licensing.LicenseManager
import licensing.LicenseState

/**
 * Guards the download service by checking the license.
 *
 * Centralizes the license check and reports its state, so that downloads are only allowed
 * while the license is valid and the download service is informed when the license is denied.
 * If a notification channel is given, a notification is shown when the license is denied.
 */
class DownloadLicenseGuard(
    context: Context,
    private val downloadService: DownloadService,
    private val notificationChannelId: String?,
    private val notificationId: Int
) : ReadyCheck {

    /**
     * The application context is used for the main-looper handler, the deficiency reporter, the
     * settings, the notification and the service intent.
     */
    private val appContext: Context = context.applicationContext
    /**
     * Built on a Handler for the main looper and shared with the deficiency reporter and the
     * license manager, so events from those objects reach the listeners registered in
     * registerEventListeners.
     */
    private val eventEmitter: EventEmitter3
    private val drmLicenseStore: DeficiencyReporter
    private val player: PlayerSettings
    private val licenseManager: LicenseCallbacks


    init {
        eventEmitter = PlayerEventHandler(Handler(appContext.mainLooper))
        drmLicenseStore = PlayerDeficiencyReporter(appContext, eventEmitter)
        player = DefaultPlayerSettings(appContext, PlayerConfig())

        // If no license key is found, construction fails with LicenseKeyMissingException before
        // any manager or listener exists.
        val data: String = PlayerLicenses.getLicenseKey(appContext)
            ?: throw LicenseKeyMissingException()
        val key = LicenseKeyHolder(data)

        val scope = ScopeHolder.getScopeFactory()
        val configService = UrlRequestLoader(scope)
        licenseManager = LicenseManager(scope, eventEmitter, key, player, drmLicenseStore, configService)

        // Listeners are registered before resetState, so they are already in place for any event
        // that the reset raises.
        registerEventListeners()
        licenseManager.resetState()

        // This is the starting value of the flag, and it is true only if the state is already
        // Granted at this point; later changes come from the two listeners.
        OfflineDownloadManager2.setDownloadAllowed(isReady())
    }

    private fun registerEventListeners() {
        // Only the two license error codes below react; every other error code is ignored.
        eventEmitter.on(PlayerEvent.Error::class) { errorEvent ->
            when (errorEvent.code) {
                PlayerErrorCode.LicenseKeyNotFound,
                PlayerErrorCode.LicenseAuthenticationFailed -> {
                    OfflineDownloadManager2.setDownloadAllowed(false)
                    showLicenseError()
                    downloadService.onLicenseDenied()
                }
                else -> Unit
            }
        }

        // The flag is recomputed from the state instead of being set to true, so it still follows
        // the actual license state.
        eventEmitter.on(PlayerEvent.LicenseValidated::class) {
            OfflineDownloadManager2.setDownloadAllowed(isReady())
            val intent = DownloadService.getIntent(appContext, downloadService.javaClass,
                "com.bitmovin.media3.exoplayer.downloadService.action.INIT")
            // On Android, startService can throw IllegalStateException, for example when the app
            // is in the background. The exception is logged and swallowed, and the flag set above
            // stays in effect.
            try {
                downloadService.startService(intent)
            } catch (e: IllegalStateException) {
                Logger.e("Bitmovin",
                    "Could not reinit downloadService, after granted license")
                e.printStackTrace()
            }
        }
    }

    /**
     * Called if the license is invalid to show a license error notification.
     */
    private fun showLicenseError() {
        // With no channel, the notification is skipped, but downloads are still disabled and the
        // service is still told.
        if (notificationChannelId == null) return
        val errorNoticeBuilder = NotificationCompat.Builder(appContext, notificationChannelId)
        errorNoticeBuilder.setSmallIcon(Drawables.notificationIcon)
        errorNoticeBuilder.setContentTitle("License Error")
        val stringBuilder = NotificationCompat.BigTextStyle()
        stringBuilder.bigText("Player license was denied")
        errorNoticeBuilder.setStyle(stringBuilder)
        // Reusing notificationId means that a repeated denial replaces the same notification
        // instead of adding a new one.
        NotificationHelper.setNotification(appContext, notificationId, errorNoticeBuilder.build())
    }

    fun release() {
        licenseManager.dispose()
    }

    override fun isReady(): Boolean = licenseManager.state == LicenseState.Granted
}
