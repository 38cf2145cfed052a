/*
 * Marks a scheduled ad as loaded in a single synchronous call. It sets a config built from the
 * item's replaceContentDuration and routes the item's error callback to the one registered
 * AdRequestListener; start and release do nothing.
 */
package ads

import com.bitmovin.player.api.event.PlayerEvent
import ads.model.DefaultAdConfig
import ads2.AdLoadState
import ads2.AdPresenter
import ads2.AdRequestListener
import ads2.ScheduledAdItem

class AdLoader : AdPresenter {

    /**
     * Only one listener is kept, and addListener replaces any earlier one.
     */
    private var listener: AdRequestListener? = null

    @Synchronized
    override fun setAd(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.run {
            // Load-state listeners on the item see LOADING and then LOADED within this single
            // call.
            setLoadState(AdLoadState.LOADING)

            setAdConfig(DefaultAdConfig(getAdItem().replaceContentDuration))
            setErrorListener { notifyLoadError(scheduledAdItem, it) }

            setLoadState(AdLoadState.LOADED)
        }
    }

    override fun start() {}

    override fun addListener(listener: AdRequestListener) {
        this.listener = listener
    }

    override fun release() {}

    private fun notifyLoadError(adItem: ScheduledAdItem, error: PlayerEvent.Error) {
        // If no listener was ever added, the error is dropped silently.
        listener?.onAdRequested(adItem, error.code.value, error.message, adItem.getAdConfig())
    }
}
