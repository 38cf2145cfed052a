/*
 * Passes each event given to emit straight to the bus's dispatchPlayerEvent, with no filtering or
 * conversion.
 */
package app.events

import android.os.Handler
import com.bitmovin.player.api.event.Event

internal class PlaybackEventEmitter(mainHandler: Handler) : EventBus<Event>(mainHandler),
    CastEventEmitter {
    override fun <E : Event> emit(event: E) {
        dispatchPlayerEvent(event)
    }
}
