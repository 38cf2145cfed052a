package app.events

import app.events2.TypedEventEmitter
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.JavaEventEmitter
import kotlin.reflect.KClass

internal interface ScopedEventEmitter : TypedEventEmitter, JavaEventEmitter {
    fun subscribe2(action: (Event) -> Unit)

    fun subscribeToEventClass(
        eventClass: KClass<out Event>,
        action: (Event) -> Unit
    )

    /**
     * Expects the same action instance passed when subscribing, since lookups compare lambdas by
     * equality.
     */
    fun unsubscribeFromEventClass(
        eventClass: KClass<out Event>,
        action: (Event) -> Unit
    )

    fun unsubscribe(action: (Event) -> Unit)
}
