/*
 * A single-method callback that Kotlin code can pass as a lambda, receiving an Android Context.
 */
package context

import android.content.Context

/** Told once the application context is known. */
fun interface AdBuffetFallback {
    fun onContextAvailable(context: Context)
}
