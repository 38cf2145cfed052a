/*
 * Gives each track group a stable string id, "0", "1" and so on, on first request, and finds a
 * group back by its id, or returns null.
 */
package app.audio

import com.bitmovin.media3.common.TrackGroup

class TrackIdRegistry : AudioTrackIdStorage {
    private val trackIds = mutableMapOf<TrackGroup, String>()

    private var counter = 0

    private val idGenerator: () -> String = { (counter++).toString() }

    override fun getTrackId(trackGroup: TrackGroup): String =
        trackIds.getOrPut(trackGroup) { idGenerator() }

    override fun findTrackGroup(trackId: String) =
        trackIds.entries.find { it.value == trackId }?.key
}
