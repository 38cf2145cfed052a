/*
 * Names the emitter types of the player, each source, the offline manager and the cast components,
 * each fixing the event type it carries.
 */
package app.events

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.event.SourceEvent

/** The player's emitter. */
internal interface EventEmitter3 : ScopedEventEmitter<Event>

/** A source's emitter; it hands the events of the active source on to the player's emitter. */
internal interface EventEmitter4 : ScopedEventEmitter<SourceEvent> {
    fun setPlayerEventEmitter(playerEventEmitter: EventEmitter3)
}

/** The offline content manager's emitter. */
internal interface EventEmitter2 : ScopedEventEmitter<OfflineEvent>

/** Emitter of the private events between the cast components. */
internal interface CastEventEmitter : PrivateEventEmitter {
    /**
     * Default body that implementations inherit unless they override it.
     */
    fun emit(event: PrivateEvent) {
        dispatch(event)
    }
}

/**
 * Callback for private events, usable as a lambda.
 */
fun interface MetadataListener {
    fun onEvent(event: PrivateEvent)
}
