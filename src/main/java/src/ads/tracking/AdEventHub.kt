/*
 * Holds the current linear ad and broadcasts ad events: setAd stores the ad, clearAd and dispose
 * null it, and emitEvent publishes into a shared flow that collectors read through adEvents.
 */
package ads.tracking

import ads.model.AdInfo
import ads.model.LinearAdInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AdEventHub : AdEventProvider, AdEventConsumer {

    override var ad: AdInfo? = null
        private set

    /**
     * The unbounded extra buffer lets tryEmit succeed without suspending; events sent while
     * nothing collects are not kept.
     */
    private val events = MutableSharedFlow<AdEvent2>(extraBufferCapacity = Int.MAX_VALUE)
    override val adEvents: SharedFlow<AdEvent2> = events.asSharedFlow()

    override fun dispose() {
        ad = null
    }

    override fun emitEvent(event: AdEvent2) {
        events.tryEmit(event)
    }

    override fun setAd(linearAd: LinearAdInfo) {
        this.ad = linearAd
    }

    override fun clearAd(linearAd: LinearAdInfo) {
        this.ad = null
    }
}
