/*
 * Relays listener callbacks from one attached AdsManager into two shared flows, one for ad events
 * and one for ad error events, emitting each on the main scope. Attaching a new manager first
 * detaches the previous one, so only one manager feeds the flows at a time.
 */
package ima

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class ImaAdEventRelay(mainScope: CoroutineScope) : AdMetadataSource {
    private var adsManager: AdsManager? = null

    /**
     * The flow has no replay or buffer. An event emitted while no collector is subscribed is
     * dropped, and emit waits for any active collectors.
     */
    private val adEvents = MutableSharedFlow<AdEvent>()

    private val adErrorEvents = MutableSharedFlow<AdErrorEvent>()

    private val mainScope = mainScope

    private val adEventListener =
        AdEvent.AdEventListener { event: AdEvent ->
            onAdEvent(event)
        }

    private fun onAdErrorEvent(adErrorEvent: AdErrorEvent) {
        mainScope.launch {
            // Error events go to the flow returned by getStartMetadata, and ad events go to the
            // one from getEndMetadata.
            getStartMetadata().emit(adErrorEvent)
        }
    }

    private val adErrorListener =
        AdErrorEvent.AdErrorListener { adErrorEvent: AdErrorEvent -> onAdErrorEvent(adErrorEvent) }

    private fun onAdEvent(adEvent: AdEvent) {
        mainScope.launch {
            getEndMetadata().emit(adEvent)
        }
    }

    fun attachAdsManager(adsManager: AdsManager) {
        detachAdsManager()
        this.adsManager = adsManager
        adsManager.addAdEventListener(adEventListener)
        adsManager.addAdErrorListener(adErrorListener)
    }

    override fun getStartMetadata(): MutableSharedFlow<AdErrorEvent> {
        return adErrorEvents
    }

    override fun getEndMetadata(): MutableSharedFlow<AdEvent> {
        return adEvents
    }

    /**
     * With nothing attached, this does nothing. Both listeners are removed before the reference is
     * cleared.
     */
    fun detachAdsManager() {
        adsManager?.removeAdEventListener(adEventListener)
        adsManager?.removeAdErrorListener(adErrorListener)
        adsManager = null
    }
}
