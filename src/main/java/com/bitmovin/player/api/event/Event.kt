package com.bitmovin.player.api.event

/** Base of every event the player, a source or the offline manager emits. */
abstract class Event {
    /** When the event was emitted, in milliseconds; the event bus sets it on emit. */
    var timestamp: Long = System.currentTimeMillis()
}
