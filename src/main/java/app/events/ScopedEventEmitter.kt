package app.events

import app.events2.TypedEventEmitter
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.JavaEventEmitter
import kotlin.reflect.KClass

internal interface ScopedEventEmitter<T : Event> : TypedEventEmitter<T>, JavaEventEmitter<T> {
    /**
     * A filter gets each event's class; while any filter returns false, internal subscribers miss
     * that event and app subscribers still get it.
     */
    fun addEventFilter(filter: (KClass<out Event>) -> Boolean)

    /** App subscription that runs for the next event only. */
    fun <E : T> subscribeOnce(
        eventClass: KClass<E>,
        action: (E) -> Unit
    )

    /**
     * App subscription; off needs the same action instance, since lookups compare lambdas by
     * equality.
     */
    fun <E : T> subscribe(
        eventClass: KClass<E>,
        action: (E) -> Unit
    )

    fun removeEventFilter(filter: (KClass<out Event>) -> Boolean)
}
