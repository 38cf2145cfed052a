/*
 * Lets callers subscribe by type alone, as on<PlayerEvent.Ready> { }, with the reified T supplying
 * the class to pass on.
 */
package com.bitmovin.player.api.event

/** Subscribes [action] to the events of type [T]. */
inline fun <reified T : Event> EventEmitter<in T>.on(noinline action: (T) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (this as EventEmitter<Event>).on(T::class, action)
}
