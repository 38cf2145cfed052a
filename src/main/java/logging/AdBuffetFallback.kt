/*
 * Forwards a tag and a message to Android's Log.d at debug level.
 */
package logging

import android.util.Log

/** Debug log line under a tag. */
internal object AdBuffetFallback {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
