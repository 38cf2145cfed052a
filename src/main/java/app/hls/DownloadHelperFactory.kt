package app.hls

/** The player's time source (also the off-thread download helper's): the device's wall clock. */
class DownloadHelperFactory : TimeSource {
    override val currentTime: Long
        get() = System.currentTimeMillis()
}
