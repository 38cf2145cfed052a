/*
 * Forwards ad request failures to the event emitter as PlayerEvent.AdError, passing the item's
 * AdItem (null when the item is null), error code, message and config.
 */
package ads2

import app.events.EventEmitter3
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.event.PlayerEvent

internal class AdErrorForwarder(
    private val eventEmitter: EventEmitter3,
) : AdRequestListener {

    override fun onAdRequested(
        item: ScheduledAdItem?,
        playerErrorCode: Int,
        message: String?,
        adConfig: AdConfig?,
    ) {
        eventEmitter.emit(PlayerEvent.AdError(item?.adItem, playerErrorCode, message, adConfig))
    }
}
