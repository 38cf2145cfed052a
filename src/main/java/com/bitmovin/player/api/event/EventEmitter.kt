/*
 * Declares subscription in two forms: EventEmitter takes Kotlin function types and KClass, and
 * JavaEventEmitter takes Class and EventListener. Player implements the Kotlin form and maps Java
 * calls onto it by wrapping listener.onEvent.
 */
package com.bitmovin.player.api.event

import kotlin.reflect.KClass

/** Subscription to the events of type [E] from Kotlin. */
interface EventEmitter<E : Event> {
    fun <T : E> on(eventClass: KClass<T>, action: (T) -> Unit)

    fun <T : E> off(eventClass: KClass<T>, action: (T) -> Unit)

    /**
     * Takes no event class; Player's Java off(listener) delegates to this overload.
     */
    fun <T : E> off(action: (T) -> Unit)

    /** Like [on], but the action runs for the next event only. */
    fun <T : E> next(eventClass: KClass<T>, action: (T) -> Unit)
}

/** Subscription to the events of type [E] from Java. */
interface JavaEventEmitter<E : Event> {
    fun <T : E> on(eventClass: Class<T>, eventListener: EventListener<in T>)

    fun <T : E> off(eventClass: Class<T>, eventListener: EventListener<in T>)

    fun <T : E> off(eventListener: EventListener<in T>)

    fun <T : E> next(eventClass: Class<T>, eventListener: EventListener<in T>)
}

/**
 * A fun interface, so a lambda can be passed where an EventListener is expected.
 */
fun interface EventListener<E> {
    fun onEvent(event: E)
}
