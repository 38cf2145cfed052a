/*
 * Static unit conversions callable from Java; several names are aliases of one conversion.
 */
package app.hls

/**
 * Time conversions between seconds and the engine's units: ticks and milliseconds are the
 * engine's millisecond positions, micros its microsecond durations.
 */
object NumberParser {
    /**
     * Truncates toward zero: 1.0000019 s gives 1000001 µs.
     */
    @JvmStatic
    fun secondsToMicros(seconds: Double): Long = (seconds * 1_000_000).toLong()

    @JvmStatic
    fun parseMicros(seconds: Double): Long = secondsToMicros(seconds)

    @JvmStatic
    fun toSeconds(millis: Long): Double = millis / 1000.0

    /** Microseconds (the HLS playlist's durations and hold backs) to milliseconds. */
    @JvmStatic
    fun toMillis(micros: Long): Long = micros / 1000

    @JvmStatic
    fun ticksToSeconds(ticks: Long): Double = ticks / 1000.0

    /**
     * 2.5 gives 2500; fractions of a tick are dropped.
     */
    @JvmStatic
    fun secondsToTicks(seconds: Double): Long = (seconds * 1000).toLong()

    @JvmStatic
    fun doubleToTicks(seconds: Double): Long = secondsToTicks(seconds)

    /** Negative ticks (a target behind the live edge) count by their size. */
    @JvmStatic
    fun normalizeTicks(ticks: Long): Long = kotlin.math.abs(ticks)

    @JvmStatic
    fun parse(ticks: Long): Double = ticksToSeconds(ticks)

    @JvmStatic
    fun parseDouble(ticks: Long): Double = ticksToSeconds(ticks)
}
