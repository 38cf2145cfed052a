/*
 * Receiver-style wrappers: the first two call SubtitleUtils and the last calls NumberParser, so
 * 1.5.secondsToMicros() gives 1500000.
 */
package app.hls

/** The time conversions as extensions, for the callers that write them so. */
fun Long.microsToSeconds(): Double = SubtitleUtils.microsToSeconds(this)

fun Long.millisToSeconds(): Double = SubtitleUtils.millisToSeconds(this)

fun Double.secondsToMicros(): Long = NumberParser.secondsToMicros(this)
