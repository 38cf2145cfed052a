/*
 * Keeps one ImaAdEventRelay per AdItem, created on first use by either onAdsManagerReady or
 * getAdMetadata, so an item's metadata source and its AdsManager meet in the same relay. All
 * relays share one coroutine scope from the factory, and dispose detaches every relay, empties the
 * map and then cancels that scope.
 */
package ima

import app.scope.ScopeFactory
import com.bitmovin.player.api.advertising.AdItem
import com.google.ads.interactivemedia.v3.api.AdsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class AdItemTrackers(
    scopeProvider: ScopeFactory
) : AdsManagerListener {
    private val scope: CoroutineScope = scopeProvider.createScope()
    private val trackers: MutableMap<AdItem, ImaAdEventRelay> = LinkedHashMap()

    @Synchronized
    private fun getOrCreateTracker(item: AdItem): ImaAdEventRelay =
        trackers.getOrPut(item) { ImaAdEventRelay(scope) }

    @Synchronized
    override fun dispose() {
        trackers.forEach { (_, tracker) ->
            tracker.detachAdsManager()
        }

        trackers.clear()
        scope.cancel()
    }

    @Synchronized
    override fun onAdsManagerReady(adItem: AdItem, adsManager: AdsManager) {
        getOrCreateTracker(adItem).attachAdsManager(adsManager)
    }

    override fun getAdMetadata(adItem: AdItem): AdMetadataSource = getOrCreateTracker(adItem)
}
