/*
 * Conversion truncates toward zero: 1.9999 gives 1999, and -0.0015 gives -1.
 */
package app.hls

/** Seconds to whole milliseconds, as the IMA SDK takes its times. */
fun Double.toMilliseconds(): Long = (this * 1000).toLong()

fun NumberParser.toMilliseconds(seconds: Double): Long = seconds.toMilliseconds()
