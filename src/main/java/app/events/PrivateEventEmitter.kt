package app.events

import kotlin.reflect.KClass

internal interface PrivateEventEmitter {
    fun dispatch(event: PrivateEvent)

    fun subscribe(action: (PrivateEvent) -> Unit)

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
     * Each call creates a new function reference, so the same listener added twice makes two
     * subscriptions.
     */
    fun addListener(eventListener: MetadataListener) {
        subscribe(eventListener::onEvent)
    }
}
