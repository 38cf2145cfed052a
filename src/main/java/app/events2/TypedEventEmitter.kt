/*
 * Declares an event emitter that serves both the Kotlin and the Java listener APIs by forwarding
 * each Java call to the matching Kotlin overload. The companion factory supplies the concrete
 * emitter.
 */
package app.events2

import android.os.Handler
import app.events.PlayerEventHandler
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.JavaEventEmitter

interface TypedEventEmitter<T : Event> : EventEmitter<T>, JavaEventEmitter<T> {
    companion object EmitterFactory {
        /**
         * Each call returns a new PlayerEventHandler bound to the given handler, typed as an
         * emitter of the base Event.
         */
        fun createEmitter(mainHandler: Handler): TypedEventEmitter<Event> =
            PlayerEventHandler(mainHandler)
    }

    fun <E : T> emit(event: E)

    // Java listeners ride on the Kotlin subscriptions; bound references to one listener are equal,
    // so off finds what on added.
    override fun <E : T> on(eventClass: Class<E>, eventListener: EventListener<in E>) =
        on(eventClass.kotlin, eventListener::onEvent)

    override fun <E : T> off(eventClass: Class<E>, eventListener: EventListener<in E>) =
        off(eventClass.kotlin, eventListener::onEvent)

    /**
     * Forwards to the Kotlin off that takes only a callback, so removal again depends on bound
     * references to the same listener being equal.
     */
    override fun <E : T> off(eventListener: EventListener<in E>) = off<E>(eventListener::onEvent)

    /**
     * Forwarded like on, with the Java class converted to its KClass.
     */
    override fun <E : T> next(eventClass: Class<E>, eventListener: EventListener<in E>) =
        next(eventClass.kotlin, eventListener::onEvent)
}
