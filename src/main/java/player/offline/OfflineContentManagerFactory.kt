package player.offline

import android.content.Context
import android.os.Handler
import app.events.OfflineEventEmitter
import app.hls.createComponentFactory
import app.scope.ScopeHolder
import app.source5.OfflineSource
import com.bitmovin.player.api.offline.OfflineConfig
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.offline.service.BitmovinDownloadService
import player.offline.OfflineDownloadManager

/**
 * This factory creates the OfflineContentManager,
 * and manages the links between the download service and the player.
 *
 * It reuses one instance of ScopeFactory for all created managers.
 */
object OfflineContentManagerFactory {
    /**
     * One scope instance is shared by every manager this object creates.
     */
    private val sdkInstance = ScopeHolder.getScopeFactory()
    private var downloadServiceClass: Class<*>? = null
    private var offlineConfig: OfflineConfig = OfflineConfig()

    /**
     * Creates an instance of guarded OfflineContentManager,
     * that ignores event subscriptions after the Manager has been released
     */
    fun createOfflineContentManager(
        sourceConfig: SourceConfig,
        location: String,
        id: String,
        listener: OfflineContentManagerListener,
        context: Context,
        resourceIdentifierCallback: ResourceIdentifierCallback?
    ): OfflineContentManager {

        // Each manager gets its own emitter running on the main looper, so events reach the
        // listener on the main thread.
        val eventEmitter = OfflineEventEmitter(Handler(context.mainLooper))
        eventEmitter.bindErrorListener(sourceConfig, listener)

        val offlineSource = OfflineSource(
            sourceConfig,
            location,
            id,
            resourceIdentifierCallback
        )
        // The DRM license manager and the download manager share one source, emitter and network
        // checker, so state and events stay consistent between them.
        val networkStateChecker = NetworkStateChecker(context)
        val drmLicenseManager = DefaultOfflineDrmLicenseManager(
            offlineSource,
            listener,
            eventEmitter,
            context,
            networkStateChecker,
            sdkInstance
        )

        val offlineDownloadManager = OfflineDownloadManager(
            offlineSource,
            listener,
            eventEmitter,
            context,
            getDownloadServiceClass(),
            networkStateChecker,
            drmLicenseManager::getRemainingOfflineLicenseDuration,
            sdkInstance
        )
        return GuardedOfflineContentManager(drmLicenseManager, offlineDownloadManager, eventEmitter)
    }

    /**
     * Returns the download service class; in case it is null
     * the default bitmovin download service will be set and returned
     */
    fun getDownloadServiceClass(): Class<*> {
        // The first call without a set class fixes BitmovinDownloadService as the class, so a
        // later setDownloadServiceClass with another class throws.
        var finalDownloadClass = downloadServiceClass
        if (null == finalDownloadClass) {
            finalDownloadClass = BitmovinDownloadService::class.java
            downloadServiceClass = BitmovinDownloadService::class.java
        }
        return finalDownloadClass
    }

    /**
     * Sets the download service class,
     * a different class than an already set one is not allowed
     */
    fun setDownloadServiceClass(downloadServiceClass: Class<*>) {
        // Setting the same class again is allowed; only a different class after one is set is
        // rejected.
        if (null != this.downloadServiceClass && this.downloadServiceClass != downloadServiceClass) {
            throw IllegalArgumentException("Using different download services is not allowed. Already set to ${this.downloadServiceClass?.simpleName}")
        }
        this.downloadServiceClass = downloadServiceClass
    }

    /**
     * Sends an Intent to the download service to update the configuration
     */
    fun reloadConfiguration(context: Context, offlineConfig: OfflineConfig) {
        // The new config is stored before the intent is sent, so getOfflineConfig already returns
        // it when the service reloads.
        this.offlineConfig = offlineConfig

        val intent = createComponentFactory().createIntent(context, getDownloadServiceClass())
        intent.action = "com.bitmovin.player.downloadService.action.RELOAD_CONFIGURATION"
        context.startService(intent)
    }

    fun getOfflineConfig(): OfflineConfig {
        return this.offlineConfig
    }
}
