/*
 * Small stateless list helpers for the frame rate figures.
 */
package app.quality

/** Helpers over frame timestamps in milliseconds. */
internal object FrameTimeUtils {
    /** The mean gap between consecutive timestamps, in milliseconds; needs at least two. */
    fun averageInterval(timestamps: List<Long>): Float =
        (timestamps.last() - timestamps.first()).toFloat() / (timestamps.size - 1)

    /**
     * Removes in place every element the predicate accepts; the list given is changed.
     */
    fun <T> removeWhere(list: MutableList<T>, predicate: (T) -> Boolean) {
        list.removeAll(predicate)
    }
}
