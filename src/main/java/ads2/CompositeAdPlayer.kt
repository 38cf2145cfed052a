/*
 * Sends each ad load to the player registered for the item's ad system, and sends play, pause,
 * skip, release and container attachment to every registered player. If no player is registered
 * for an item's ad type, the load is dropped and a warning event and a log entry are raised
 * instead.
 */
package ads2

import android.view.ViewGroup
import app.events.EventEmitter3
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent

internal class CompositeAdPlayer(
    private val players: Map<AdSystem2, AdPlaybackController>,
    private val eventEmitter: EventEmitter3,
) : AdPlaybackController, AdViewHolder {

    /**
     * Only players that also implement AdViewHolder take part in addToContainer.
     */
    private val viewGroupHandlers: List<AdViewHolder> = players.values.mapNotNull {
        it as? AdViewHolder
    }

    override fun loadAd(item: ScheduledAdItem) {
        val handler = players[item.adType]
        if (handler == null) {
            val errMessage =
                "No ad player registered for ad type ${AdSystem2.describe(item.adItem)}."
            eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.AdvertisingGeneral, errMessage))
            ScheduleLoggerHolder.getLogger().error(errMessage)
            return
        }

        handler.loadAd(item)
    }

    override fun addToContainer(container: ViewGroup?) {
        viewGroupHandlers.forEach { it.addToContainer(container) }
    }

    /**
     * True if any one player reports an ad.
     */
    override fun isAd(): Boolean {
        return players.values.any { it.isAd() }
    }

    override fun pause() {
        players.values.forEach { it.pause() }
    }

    override fun play() {
        players.values.forEach { it.play() }
    }

    override fun release() {
        players.forEach { it.value.release() }
    }

    override fun skip() {
        players.values.forEach { it.skip() }
    }
}
