/*
 * invoke() returns currentTime unless an implementation overrides it.
 */
package app.hls

/** The current time in milliseconds. */
interface TimeSource {
    val currentTime: Long

    operator fun invoke(): Long = currentTime
}
