/*
 * Sends each scheduled ad to the loader for its ad system and retries a failed load with the
 * item's next source. All loaders share one error callback, so only a failure with no source left
 * reaches the outside listener. Start, release and container calls go to every loader.
 */
package ads2

import android.view.ViewGroup
import app.events.EventEmitter3
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent

internal class WaterfallAdLoader(
    private val loaders: Map<AdSystem2, AdPresenter>,
    private val eventEmitter: EventEmitter3,
) : AdPresenter, AdViewHolder {

    /**
     * Only one outside listener is held; addListener replaces it.
     */
    private var listener: AdRequestListener? = null

    private val waterfallLoaders: List<AdViewHolder> = loaders.values
        .mapNotNull { it as? AdViewHolder }

    /**
     * Declared before the init block so it is already set when registered, because Kotlin runs
     * initializers in declaration order.
     */
    private val errorCallback: AdRequestListener = AdRequestListener { item, playerErrorCode, message, adConfig ->
        handleLoadError(item, playerErrorCode, message, adConfig)
    }

    init {
        addErrorCallback()
    }

    override fun setAd(item: ScheduledAdItem) {
        val handler = loaders[item.adType]

        // A missing loader goes through the error callback, so it is handled like a failed load.
        if (handler == null) {
            val message = "No ad loader registered for ad type ${AdSystem2.describe(item.adItem)}"
            errorCallback.onAdRequested(
                item,
                PlayerWarningCode.AdvertisingGeneral.value,
                message,
                item.adConfig
            )
            return
        }

        handler.setAd(item)
    }

    override fun addListener(listener: AdRequestListener?) {
        this.listener = listener
    }

    override fun addToContainer(container: ViewGroup?) {
        waterfallLoaders.forEach { it.addToContainer(container) }
    }

    override fun release() {
        loaders.forEach { it.value.release() }
        // Dropping the listener here means later errors are not forwarded.
        listener = null
    }

    private fun addErrorCallback() {
        loaders.forEach { it.value.addListener(errorCallback) }
    }

    override fun start() {
        loaders.forEach { it.value.start() }
    }

    // Retries with the next ad source if there is one; otherwise marks the item as failed
    // and forwards the error to the registered listener.
    private fun handleLoadError(
        item: ScheduledAdItem?,
        playerErrorCode: Int,
        message: String?,
        adConfig: AdConfig?,
    ) {
        if (item?.hasNextSource() == true) {
            val errorMessage =
                "Failed to load ad, try waterfalling: ${item.adItem.sources[item.sourceIndex].tag}"
            eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.AdvertisingGeneral, errorMessage))
            AdLoggerHolder.getLogger().error(errorMessage)
            // The index is advanced only after the warning has named the failed source; setAd then
            // reloads with the new index.
            item.sourceIndex++
            item.loadState = AdLoadState.NOT_LOADED
            setAd(item)
            return
        }

        item?.loadState = AdLoadState.ERROR
        listener?.onAdRequested(item, playerErrorCode, message, adConfig)
    }
}
