/*
 * Presents a single OfflineContentManager by forwarding license calls to the DRM license manager
 * and download calls to the download manager. Both managers share the event emitter that is passed
 * in at construction. A released flag, set by release, makes later next, on and off calls return
 * without touching the emitter. Every other call is forwarded whether or not release has happened.
 */
package player.offline

import app.events.EventEmitter2
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import kotlin.reflect.KClass

/**
 * This wrapper ignores any changes of the event subscriptions once the manager is released.
 *
 * It keeps track of the release state and delegates all other calls to the wrapped managers.
 */
class GuardedOfflineContentManager internal constructor(
    private val offlineDrmLicenseManager: OfflineDrmLicenseManager,
    private val offlineDownloadManager: OfflineDownloadManager,
    private val eventEmitter: EventEmitter2
) : OfflineContentManager {
    /**
     * Set to true once in release and never reset. Only the four subscription methods read it.
     */
    private var released = false

    override fun deleteAll() {
        offlineDownloadManager.deleteAll()
    }

    @Throws(NoConnectionException::class)
    override fun downloadLicense() {
        // downloadLicense and renewOfflineLicense share startUpdate and differ only in the flag:
        // false here, true for a renewal.
        offlineDrmLicenseManager.startUpdate(false)
    }

    override fun getOfflineSourceConfig(): OfflineSourceConfig {
        return offlineDownloadManager.getOfflineSourceConfig()
    }

    override fun getOptions() {
        return offlineDownloadManager.getOptions()
    }

    override fun getRemainingOfflineLicenseDuration(): DrmLicenseInformation {
        return offlineDrmLicenseManager.getRemainingOfflineLicenseDuration()
    }

    override fun getUsedStorage(): Long {
        return offlineDownloadManager.getUsedStorage()
    }

    @Throws(NoConnectionException::class)
    override fun process(offlineContentOptions: OfflineContentOptions) {
        offlineDownloadManager.process(offlineContentOptions)
    }

    override fun release() {
        // The flag is set before either manager is released, so subscription calls are already
        // ignored while the release runs.
        released = true
        offlineDrmLicenseManager.release()
        offlineDownloadManager.release()
    }

    override fun releaseLicense() {
        offlineDrmLicenseManager.releaseLicense()
    }

    @Throws(NoConnectionException::class)
    override fun renewOfflineLicense() {
        offlineDrmLicenseManager.startUpdate(true)
    }

    override fun resume() {
        offlineDownloadManager.resume()
    }

    override fun suspend() {
        offlineDownloadManager.suspend()
    }

    override fun <E : OfflineEvent> next(eventClass: KClass<E>, action: (E) -> Unit) {
        if (released) return;
        // next registers a one-time subscription, while on registers a lasting one.
        eventEmitter.subscribeOnce<E>(eventClass, action)
    }

    override fun <E : OfflineEvent> on(eventClass: KClass<E>, action: (E) -> Unit) {
        if (released) return;
        eventEmitter.subscribe(eventClass, action)
    }

    override fun <E : OfflineEvent> off(eventClass: KClass<E>, action: (E) -> Unit) {
        // Removal is ignored after release too, so a listener that is still registered stays with
        // the emitter.
        if (released) return;
        eventEmitter.off(eventClass, action)
    }

    /**
     * This overload passes only the action to the emitter, with no event class.
     */
    override fun <E : OfflineEvent> off(action: (E) -> Unit) {
        if (released) return;
        eventEmitter.off(action)
    }

}
