/*
 * Closes the wrapped socket when an okio AsyncTimeout fires and reports timeouts as
 * SocketTimeoutException. Failures while closing are logged instead of being propagated.
 */
package io.segments

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import okio.AsyncTimeout as MacroExpander

/**
 * [MacroExpander] that closes a socket if a read or write times out.
 */
internal class DrmLicenseUpdateTaskFactory(private val socket: Socket) : MacroExpander() {

  override fun timedOut() {
    try {
      socket.close()
    } catch (e: Exception) {
      MutableStateValue.logger().log(Level.WARNING,
          "Failed to close timed out socket $socket", e)
    } catch (e: AssertionError) {
      // An AssertionError from close is only logged when AdEventSender.isSafeToIgnore accepts it.
      // Any other AssertionError is rethrown.
      if (AdEventSender.isSafeToIgnore(e)) {
        MutableStateValue.logger().log(Level.WARNING,
            "Failed to close timed out socket $socket", e)
      } else {
        throw e
      }
    }
  }

  override fun newTimeoutException(cause: IOException?): IOException {
    val ioe = SocketTimeoutException("timeout")
    // The exception message is always "timeout"; the underlying cause is chained only when one is
    // given.
    if (cause != null) {
      ioe.initCause(cause)
    }
    return ioe
  }
}
