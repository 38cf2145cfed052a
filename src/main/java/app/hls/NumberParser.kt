package app.hls

/** Milliseconds to seconds, e.g. 1500 gives 1.5. */
fun Long.toSeconds(): Double = this / 1000.0

/** Seconds to milliseconds, e.g. 1.5 gives 1500. */
fun Double.toMillis(): Long = (this * 1000).toLong()

/** Playback time in seconds to the schedules' milliseconds. */
fun Double.toTimestamp(): Long = toMillis()
