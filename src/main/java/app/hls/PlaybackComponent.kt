/*
 * Contract for a playback-driven schedule, and the SyncTarget alias under which sources drive it.
 */
package app.hls

/** A schedule that follows playback: started, seeked, updated with the playback time, and switched on and off. */
internal interface PlaybackComponent {
    fun start()

    fun seek(to: Long)

    /**
     * DefaultSchedule calls it with (start, item).
     */
    fun setListener(listener: (Any?, Any?) -> Unit)

    fun disable()

    fun update(time: Long)

    fun enable()
}

/** The schedules a source plays its timed metadata from, as the playback side drives them. */
internal typealias SyncTarget = PlaybackComponent
