/*
 * Two clocks in one: currentTime is epoch wall time in milliseconds, but invoke() overrides
 * TimeSource's default to return milliseconds since boot.
 */
package app.hls

/** The player's time source (also the off-thread download helper's): the device's wall clock. */
class DownloadHelperFactory : TimeSource {
    override val currentTime: Long
        get() = System.currentTimeMillis()

    /** The base of an elapsed-real-time offset (a live window's epoch offset, see resolveTime). */
    override fun invoke(): Long = android.os.SystemClock.elapsedRealtime()
}
