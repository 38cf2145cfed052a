package app.events

import android.os.Handler
import com.bitmovin.player.api.event.Event

internal open class PlayerEventHandler(mainHandler: Handler) : EventBus(mainHandler),
    EventEmitter3 {
    /**
     * Every event goes to this bus's own subscribers unchanged.
     */
    override fun emit(event: Event) {
        dispatchPlayerEvent(event)
    }
}
