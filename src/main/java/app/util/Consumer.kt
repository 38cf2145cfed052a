/*
 * A fun interface, so a Kotlin lambda can serve as one.
 */
package app.util

/** Receives values one at a time. */
fun interface Consumer<T> {
    fun accept(value: T)
}
