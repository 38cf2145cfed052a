package clock

import lifecycle.CastDisposable

/** Keeps the player's clock in step with the live stream's time sources. */
interface ClockSyncService : CastDisposable {
    /** The current time in milliseconds since the epoch, by the synchronized clock. */
    fun getSynchronizedTimeMs(): Long
}
