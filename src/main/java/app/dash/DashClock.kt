/*
 * Namespace for the contract that DASH live playback reads its current time through, in
 * milliseconds.
 */
package app.dash

/** The clock of DASH live playback. */
object DashClock {
    /** Where the current time comes from, and whether it has to be synchronized before it is read. */
    interface TimeSource {
        fun isSyncRequired(): Boolean

        fun getCurrentTimeMs(): Long
    }
}
