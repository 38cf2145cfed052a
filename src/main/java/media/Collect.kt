/*
 * Gathers the items a callback-style block emits into a list, in order; if the block never calls
 * the consumer, the list is empty.
 */
package media

import com.bitmovin.media3.common.util.Consumer

/** Runs the block with a consumer and returns everything handed to it, in order. */
fun <T> collect(block: (Consumer<T>) -> Unit): List<T> {
    val items = mutableListOf<T>()
    block(Consumer { items += it })
    return items
}
