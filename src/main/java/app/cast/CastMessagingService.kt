/*
 * Declares the cast command service, which is also a private event emitter, plus typed helpers
 * that subscribe and unsubscribe listeners for one private event class through unchecked casts.
 */
package app.cast

import app.events.PrivateEvent
import app.events.PrivateEventEmitter
import com.bitmovin.player.api.source.Source
import kotlin.reflect.KClass

/**
 * The cast player's remote commands, and the private cast events (receiver state, tracks) it
 * relays to the cast components.
 */
internal interface CastMessagingService : PrivateEventEmitter {
    fun timeShift(offsetSeconds: Double)

    fun setPlaybackSpeed(speed: Float)

    fun seek(to: Source, timeSeconds: Double)

    fun setSubtitle(trackId: String?)

    fun setAudio(trackId: String?)

    fun dispose()
}

/** Subscribes a listener of one private event class; [removeListener] with the same listener ends it. */
@Suppress("UNCHECKED_CAST")
internal fun <E : PrivateEvent> PrivateEventEmitter.addListener(eventClass: KClass<E>, listener: (E) -> Unit) =
    subscribeForEventClass(eventClass, listener as (PrivateEvent) -> Unit)

/**
 * The cast keeps the same reference, so unsubscribe gets the exact object addListener subscribed;
 * pass that lambda, not a new equal one.
 */
@Suppress("UNCHECKED_CAST")
internal fun <E : PrivateEvent> PrivateEventEmitter.removeListener(listener: (E) -> Unit) =
    unsubscribe(listener as (PrivateEvent) -> Unit)
