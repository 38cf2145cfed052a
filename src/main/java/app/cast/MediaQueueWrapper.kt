/*
 * Adapts a Cast MediaQueue into a QueueSource whose getItemAt suspends until the item is
 * available. Construction registers the wrapper as the queue's callback. itemsUpdatedAtIndexes
 * forwards updated indexes into a channel, and getItemAt waits on that channel when the queue has
 * no cached item. release, also reached through close, unregisters the callback, closes the
 * channel and cancels the scope.
 */
package app.cast

import app.scope.ScopeFactory
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.media.MediaQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

internal class MediaQueueWrapper(private val mediaQueue: MediaQueue, private val scopeProvider: ScopeFactory) : MediaQueue.Callback(),
    QueueSource {
    private val scope = scopeProvider.createMainScope("MediaQueueWrapper")
    /**
     * Unbuffered, so each send suspends until a receive takes it, and updates nobody is waiting
     * for stay pending in sender coroutines.
     */
    private val indexChanges = Channel<Int>()

    init {
        mediaQueue.registerCallback(this)
    }

    override suspend fun getItemAt(index: Int): MediaQueueItem? {
        // Runs on the main dispatcher, the same thread that delivers the queue callbacks and the
        // sends.
        return withContext(Dispatchers.Main) {
            // A null result means the item is not cached yet.
            mediaQueue.getItemAtIndex(index) ?: run {
                // An out-of-range index returns null at once rather than waiting for an update
                // that cannot arrive.
                if (index < 0 || index >= mediaQueue.itemCount) return@withContext null
                // Wait until the queue reports an update for the requested index
                var awaitIndex: Int = indexChanges.receive()
                // Updates for other indexes are received and dropped until the requested index
                // shows up.
                while (awaitIndex != index) {
                    yield()
                    awaitIndex = indexChanges.receive()
                }

                // Read again after the update, and it may still be null.
                mediaQueue.getItemAtIndex(index)
            }
        }
    }

    override fun size(): Int {
        return mediaQueue.itemCount
    }

    override fun itemsInsertedInRange(index: Int, count: Int) = Unit
    override fun itemsReloaded() = Unit
    override fun close() = release()
    override fun itemsRemovedAtIndexes(indexes: IntArray) = Unit
    override fun itemsUpdatedAtIndexes(indexes: IntArray) {
        // Sending from a launched coroutine keeps the Cast callback itself from suspending on the
        // channel.
        scope.launch {
            indexes.forEach {
                indexChanges.send(it)
            }
        }
    }

    override fun mediaQueueChanged() = Unit
    override fun mediaQueueWillChange() = Unit

    fun release() {
        mediaQueue.unregisterCallback(this)
        indexChanges.close()
        scope.cancel()
    }
}
