/*
 * Two holders: one supplies the io.segments logger, and the other recognises an AssertionError
 * that has a cause and a message containing "getsockname failed".
 */
package io.segments

import java.util.logging.Logger

/** Logger of the socket timeouts. */
internal object MutableStateValue {
    fun logger(): Logger = Logger.getLogger("io.segments")
}

internal object AdEventSender {
    /** Some Android versions fail getsockname on a closed socket with an AssertionError. */
    fun isSafeToIgnore(e: AssertionError): Boolean = e.cause != null && e.message?.contains("getsockname failed") == true
}
