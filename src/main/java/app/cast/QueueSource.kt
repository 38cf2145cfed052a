/*
 * Contract for reading a remote media queue by index; getItemAt suspends and may yield null.
 */
package app.cast

import com.google.android.gms.cast.MediaQueueItem
import java.io.Closeable

/** The remote queue's items, fetched on demand; closing it stops following the queue. */
internal interface QueueSource : Closeable {
    suspend fun getItemAt(index: Int): MediaQueueItem?

    fun size(): Int
}
