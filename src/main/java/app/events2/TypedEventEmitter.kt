package app.events2

import android.os.Handler
import app.events.PlayerEventHandler
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.JavaEventEmitter

/**
 * One emitter type serves both the Kotlin and Java subscription APIs.
 */
interface TypedEventEmitter<T : Event> : EventEmitter<T>, JavaEventEmitter<T> {
    companion object EmitterFactory {
        /**
         * Handlers created here are bound to the given main-thread handler.
         */
        fun createEmitter(mainHandler: Handler): TypedEventEmitter<Event> =
            PlayerEventHandler(mainHandler)
    }

    fun <E : T> emit(event: E)
}
