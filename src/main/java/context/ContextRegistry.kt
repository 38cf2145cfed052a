/*
 * Holds the latest Context and hands it to listeners. A listener added while a context is set gets
 * it immediately, and every setContext pushes the new context to all registered listeners.
 * clearContext drops the reference without notifying anyone.
 */
package context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextRegistry {

    /**
     * Volatile so that a context set on one thread is seen by addListener on another.
     */
    @Volatile
    private var context: Context? = null

    /**
     * A listener added twice is stored once, and setContext iterates over a snapshot of the set.
     */
    private val listeners = CopyOnWriteArraySet<AdBuffetFallback>()

    fun setContext(context: Context) {
        this.context = context
        listeners.forEach { it.onContextAvailable(context) }
    }

    fun addListener(listener: AdBuffetFallback) {
        context?.let(listener::onContextAvailable)
        listeners.add(listener)
    }

    fun clearContext() {
        context = null
    }
}
