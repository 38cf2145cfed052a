package app.cast

import app.scope.ScopeFactory
import com.google.android.gms.cast.framework.media.d_2
import com.google.android.gms.cast.g_2
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Adapts the queue callback into suspending lookups; items not yet fetched are awaited through
 * index updates.
 */
internal class MediaQueueWrapper(private val mediaQueue: d_2, private val scopeProvider: ScopeFactory) : d_2.a_2(),
    QueueSource {
    private val scope = scopeProvider.createMainScope("MediaQueueWrapper")
    private val indexChanges = Channel<Int>()

    init {
        mediaQueue.f(this)
    }

    override suspend fun getItemAt(index: Int): g_2? {
        return withContext(scopeProvider.dispatchers.main) {
            // A non-null item is returned at once; otherwise an in-range index waits for an update
            // naming it.
            mediaQueue.a(index) ?: run {
                // Out-of-range indexes return null instead of waiting for an update that would
                // never come.
                if (index < 0 || index >= mediaQueue.c()) return@withContext null
                // Wait until the queue reports an update for the requested index
                var awaitIndex: Int = indexChanges.receive()
                // Updates for other indexes are consumed and dropped; yield lets the sending
                // coroutine progress.
                while (awaitIndex != index) {
                    yield()
                    awaitIndex = indexChanges.receive()
                }

                mediaQueue.a(index)
            }
        }
    }

    override fun size(): Int {
        return mediaQueue.c()
    }

    override fun b(index: Int, count: Int) = Unit
    override fun c() = Unit
    override fun close() = release()
    override fun d(indexes: IntArray) = Unit
    /**
     * Sends run in a launched coroutine because the rendezvous channel suspends until getItemAt
     * receives.
     */
    override fun h(indexes: IntArray) {
        scope.launch {
            indexes.forEach {
                indexChanges.send(it)
            }
        }
    }

    override fun i() = Unit
    override fun j() = Unit

    /**
     * Unregister first, then close the channel and cancel the scope so no later callback sends
     * into it.
     */
    fun release() {
        mediaQueue.g(this)
        indexChanges.close()
        scope.cancel()
    }
}
