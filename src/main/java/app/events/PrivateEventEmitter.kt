package app.events

import kotlin.reflect.KClass

internal interface PrivateEventEmitter {
    fun dispatch(event: PrivateEvent)

    /** Removes the action from every event class it was subscribed for. */
    fun unsubscribe(action: (PrivateEvent) -> Unit)

    /**
     * Adapts a Java Class and listener to the Kotlin overload by taking the listener's onEvent
     * reference.
     */
    fun subscribeForClass(
        eventClass: Class<out PrivateEvent>,
        action: MetadataListener
    ) {
        subscribeForEventClass(eventClass.kotlin, action::onEvent)
    }

    fun subscribeForEventClass(
        eventClass: KClass<out PrivateEvent>,
        action: (PrivateEvent) -> Unit
    )

    /**
     * Bound references to the same listener are equal, so this removes what subscribeForClass
     * added for it.
     */
    fun unsubscribe(eventListener: MetadataListener) {
        unsubscribe(eventListener::onEvent)
    }
}
