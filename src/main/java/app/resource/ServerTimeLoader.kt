/*
 * Makes one HEAD request per call and returns the server's Date header as epoch milliseconds, or
 * null.
 */
package app.resource

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Reads a time server's clock: the Date header of its answer to a HEAD request, in ms since the epoch. */
class ServerTimeLoader {
    /** Null when the server can't be reached or sends no date. */
    fun load(url: String): Long? =
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "HEAD"
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                // Reading date sends the request; it returns 0 when no Date header is present,
                // which takeIf turns into null.
                connection.date.takeIf { it > 0 }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            null
        }

    private companion object {
        /**
         * Applies to both the connect and read phases, so one call can take up to about ten
         * seconds.
         */
        const val TIMEOUT_MS = 5000
    }
}
