package app.hls

import app.playback.sync.MetadataHolder

/** A schedule of one kind of timed metadata: rebuilt with [clear] and [add], it follows playback. */
internal interface TrackFilter : PlaybackComponent {
    fun clear()

    fun add(metadata: MetadataHolder, startTimeMilliseconds: Long, durationMilliseconds: Long)
}
