package clock

/** Keeps the player's clock in step with the live stream's time sources; the player disposes it on release. */
interface ClockSyncService : lifecycle.CastDisposable {
    /** The current time in milliseconds since the epoch, by the synchronized clock. */
    fun getSynchronizedTimeMs(): Long
}
