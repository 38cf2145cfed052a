package app.hls

import android.os.SystemClock

/** The time source of the off-thread download helper: the device's elapsed real time. */
class DownloadHelperFactory : TimeSource {
    override val currentTime: Long
        get() = SystemClock.elapsedRealtime()
}
