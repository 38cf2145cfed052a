/*
 * Funnels each emitted offline event through the open onOfflineEvent hook into the bus's
 * dispatchPlayerEvent, so subclasses can intercept it.
 */
package app.events

import android.os.Handler
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.OfflineEvent

internal open class OfflineEventEmitter(mainHandler: Handler) : EventBus<OfflineEvent>(mainHandler),
    EventEmitter2 {
    open fun onOfflineEvent(event: OfflineEvent) {
        dispatchPlayerEvent(event)
    }

    override fun <E : OfflineEvent> emit(event: E) {
        // Going through the hook means an override also sees events sent via emit.
        onOfflineEvent(event as OfflineEvent)
    }
}
