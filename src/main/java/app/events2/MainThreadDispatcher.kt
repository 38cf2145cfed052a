/*
 * Runs a runnable at once when called on the main looper's thread, and otherwise posts it to the
 * given handler.
 */
package app.events2

import android.os.Handler
import android.os.Looper

internal object MainThreadDispatcher {
    private val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    fun runOnMainThread(eventDispatcher: Handler?, runnable: Runnable?) {
        if (runnable == null) {
            return
        }
        if (isMainThread) {
            runnable.run()
        } else {
            // Off the main thread with a null handler, the runnable is dropped without running.
            eventDispatcher?.post(runnable)
        }
    }
}
