/*
 * Forwards every emitted event unchanged to the bus's dispatchPlayerEvent; the class stays open
 * for subclasses.
 */
package app.events

import android.os.Handler
import com.bitmovin.player.api.event.Event

internal open class PlayerEventHandler(mainHandler: Handler) : EventBus<Event>(mainHandler),
    EventEmitter3 {
    override fun <E : Event> emit(event: E) {
        dispatchPlayerEvent(event)
    }
}
