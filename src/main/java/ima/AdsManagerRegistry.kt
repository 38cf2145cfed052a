package ima

import ads2.ScheduledAdItem
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager

/**
 * Stores AdsManagers and AdsLoaders keyed by their scheduled ad item.
 */
internal class AdsManagerRegistry : AdsManagerStore {
    private val adsManagers: MutableMap<ScheduledAdItem, AdsManager> = mutableMapOf()
    private val adsLoaders: MutableMap<ScheduledAdItem, AdsLoader> = mutableMapOf()

    /**
     * Retrieves a previously stored AdsManager for the given ad item.
     */
    @Synchronized
    override fun getAdsManager(scheduledAdItem: ScheduledAdItem): AdsManager? {
        return adsManagers[scheduledAdItem]
    }

    /** Stores the AdsManager for the given ad item. */
    @Synchronized
    override fun setAdsManager(scheduledAdItem: ScheduledAdItem, adsManager: AdsManager) {
        adsManagers[scheduledAdItem] = adsManager
    }

    /** Stores the AdsLoader for the given ad item. */
    override fun setAdsLoader(scheduledAdItem: ScheduledAdItem, adsLoader: AdsLoader) {
        adsLoaders[scheduledAdItem] = adsLoader
    }

    /** Destroys all stored ads managers and releases all stored ads loaders. */
    @Synchronized
    override fun dispose() {
        for (adsManager in adsManagers.values) {
            adsManager.destroy()
        }
        adsManagers.clear()
        for (adsLoader in adsLoaders.values) {
            adsLoader.release()
        }
        adsLoaders.clear()
    }

    /**
     * Removes before destroying so a repeated call for the same item finds nothing and does
     * nothing; either map may lack the item.
     */
    @Synchronized
    override fun releaseAdsManager(scheduledAdItem: ScheduledAdItem) {
        adsManagers.remove(scheduledAdItem)?.let {
            it.destroy()
        }
        adsLoaders.remove(scheduledAdItem)?.let {
            it.release()
        }
    }
}
