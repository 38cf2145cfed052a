/*
 * Base for private events; stamped with wall-clock milliseconds at construction, and the stamp
 * stays writable.
 */
package app.events

abstract class PrivateEvent {
    var timestamp: Long = System.currentTimeMillis()
        set(value) {
            field = value
        }
}
