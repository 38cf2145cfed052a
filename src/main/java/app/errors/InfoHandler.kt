/*
 * Single-method callback, usable as a Kotlin lambda, for informational text.
 */
package app.errors

/** Receives the informational messages that offline licence updates raise. */
fun interface InfoHandler {
    fun onInfo(message: String)
}
