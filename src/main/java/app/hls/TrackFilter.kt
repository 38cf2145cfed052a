/*
 * Declares the editable schedule contract and DefaultSchedule, which fires each item once as
 * playback time sweeps over it; clear() keeps the listener, the enabled flag and the position.
 */
package app.hls

/** A schedule of timed items (milliseconds of playback time), rebuilt as manifests change. */
internal interface TrackFilter : PlaybackComponent {
    fun clear()

    fun add(metadata: Any?, startTimeMilliseconds: Long, durationMilliseconds: Long)
}

/**
 * Calls its listener once with (start, item) for each item whose time span the playback time
 * reaches while enabled: crossed by time updates, or landed in by a seek. A seek backwards or
 * a restart lets items fire again.
 */
internal class DefaultSchedule : TrackFilter {
    private class Item(val start: Long, val end: Long, val data: Any?)

    private val items = mutableListOf<Item>()
    /**
     * Items are plain objects, so membership is by identity: two items with equal values fire
     * separately.
     */
    private val fired = mutableSetOf<Item>()
    private var listener: ((Any?, Any?) -> Unit)? = null
    private var enabled = false
    private var position: Long? = null

    override fun clear() {
        items.clear()
        fired.clear()
    }

    override fun add(metadata: Any?, startTimeMilliseconds: Long, durationMilliseconds: Long) {
        items += Item(startTimeMilliseconds, startTimeMilliseconds + maxOf(durationMilliseconds, 0), metadata)
    }

    override fun start() {
        position = null
        fired.clear()
    }

    override fun seek(to: Long) {
        position = to
        fired.clear()
    }

    override fun setListener(listener: (Any?, Any?) -> Unit) {
        this.listener = listener
    }

    override fun disable() {
        enabled = false
    }

    override fun enable() {
        enabled = true
    }

    override fun update(time: Long) {
        // While disabled, the position still follows time, so items skipped then never fire after
        // enable().
        if (!enabled) {
            position = time
            return
        }
        // Checks [min(previous, time), time]: a move from 4000 to 6000 fires an item at 5000–5500,
        // but a jump back to 3000 checks only 3000; fired.add both tests and marks.
        val from = minOf(position ?: time, time)
        position = time
        items.filter { it.start <= time && it.end >= from && fired.add(it) }
            .forEach { listener?.invoke(it.start, it.data) }
    }
}
