/*
 * Result of a request: a message with optional text, or an I/O failure that keeps its exception.
 */
package app.playback4

import java.io.IOException

sealed class SourceFailure(val message: String?) {

    class IoFailure(message: String? = null, private val cause: IOException? = null): SourceFailure(message)

    class MessageFailure(message: String?): SourceFailure(message)
}
