package clock

/** Keeps the player's clock in step with the live stream's time sources. */
interface ClockSyncService {
    /** The current time in milliseconds since the epoch, by the synchronized clock. */
    fun getSynchronizedTimeMs(): Long
}
