/*
 * Walks the cause chain to its last link: an IOException caused by a SocketException yields the
 * SocketException.
 */
package app.errors

/** The innermost cause of [throwable], or [throwable] itself when it has none. */
internal fun unwrap(throwable: Throwable): Throwable {
    var current = throwable
    while (true) {
        val cause = current.cause
        if (cause == null || cause === current) return current
        current = cause
    }
}
