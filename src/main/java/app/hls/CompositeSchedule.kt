/*
 * Drives a group of PlaybackComponents as one by forwarding each call to every child, in list
 * order. The children then share one listener, one seek position and one enabled state.
 */
package app.hls

/**
 * A schedule component that forwards all calls to child components.
 * @property schedules the child schedule components
 */

internal class CompositeSchedule(private val schedules: List<PlaybackComponent>) :
    PlaybackComponent {

    /**
     * Keeps the last listener set. Every child receives the same listener instance.
     */
    private var listener: ((Any?, Any?) -> Unit)? = null

    override fun start() {
        schedules.forEach { it.start() }
    }

    override fun seek(to: Long) {
        schedules.forEach { it.seek(to) }
    }

    override fun setListener(listener: (Any?, Any?) -> Unit) {
        this.listener = listener
        schedules.forEach { it.setListener(listener) }
    }

    override fun disable() {
        schedules.forEach { it.disable() }
    }


    override fun update(contentPositionMs: Long) {
        schedules.forEach { it.update(contentPositionMs) }
    }

    override fun enable() {
        schedules.forEach { it.enable() }
    }
}
