package app.events

import android.os.Handler
import com.bitmovin.player.api.event.Event

internal class PlaybackEventEmitter(mainHandler: Handler) : EventBus(mainHandler),
    CastEventEmitter {
    /**
     * Emits straight to this bus with no type check or forwarding.
     */
    override fun emit(event: Event) {
        dispatchPlayerEvent(event)
    }
}
